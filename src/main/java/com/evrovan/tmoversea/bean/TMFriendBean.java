/*
 * Represents a friend or a pending friend request: identity, contact details, pinyin sort keys,
 * friend flag, request id, and when and how the friend was added. FriendAddType turns the numeric
 * add_type into a labelled source with its message text.
 */
package com.evrovan.tmoversea.bean;

import com.evrovan.tmoversea.R;
import com.evrovan.tmoversea.app.AppContextLike;
import com.evrovan.tmoversea.utils.DateUtils;

import java.io.Serializable;

public class TMFriendBean implements Serializable {
  private static final long serialVersionUID = 1L;

  public long user_id;
  public String phone;
  public String photo;
  public String name;
  public String gender;
  public int is_friend;
  public int request_id;
  public long add_time;
  public String PinYin;
  public String FirstPinYin;
  /**
   * Defaults to 2, so a bean whose add_type is never set reports FriendAddType.app.
   */
  public int add_type = 2;

  /**
   * Only the exact value 1 counts as a friend.
   */
  public boolean isFriend() {
    return is_friend == 1;
  }

  public String addTime() {
    return DateUtils.formatDate(add_time);
  }

  public FriendAddType addType() {
    return FriendAddType.getType(add_type);
  }

  /**
   * Labels are read from the app's string resources when the enum first loads, so the context must
   * exist by then, and the text stays fixed afterwards.
   */
  public enum FriendAddType {
    none(0, AppContextLike.getContext().getString(R.string.share_fromhistory), AppContextLike.getContext().getString(R.string.share_fromhistory_)),
    shake(1, AppContextLike.getContext().getString(R.string.share_fromshake), AppContextLike.getContext().getString(R.string.share_sendmsg_fromshake)),
    app(2, AppContextLike.getContext().getString(R.string.share_fromapp), AppContextLike.getContext().getString(R.string.share_sendmsg_fromapp));
    public int id;
    public String name;
    public String desc;

    FriendAddType(int id, String name, String desc) {
      this.id = id;
      this.name = name;
      this.desc = desc;
    }

    public String getDesc() {
      return desc;
    }

    /**
     * Unknown ids fall back to none; for example, 5 returns none.
     */
    public static FriendAddType getType(int id) {
      for (FriendAddType type : values()) {
        if (type.id == id) {
          return type;
        }
      }

      return none;
    }
  }
}
