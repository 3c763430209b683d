/*
 * Holds one story entry: its owner, update time, status and open flag, with a nested Media that
 * holds the title, images, supplier and voice clip.
 */
package com.evrovan.tmoversea.bean;

public class StoryBean {

  public String user_id;
  public long updated_at;
  public int time;
  public String status;
  public int open;
  public Media media;

  /**
   * Media is a non-static inner class, so each Media instance belongs to an enclosing StoryBean.
   */
  public class Media {
    public String title;
    public String image;
    public String supply_image;
    public int length;
    public long voice_size;
    public String supply_name;
    public String voice_url;
  }

}
