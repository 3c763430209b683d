package com.evrovan.tmoversea.gallery;

import java.util.ArrayList;
import java.util.List;

/**
 * One folder of the phone's gallery as the pickers list it: its directory name and path, and its
 * pictures or videos, newest first (the first is the folder's cover).
 */
public class PhotoFolder {
    public String name;
    public String dir;
    public List<GalleryImage> images = new ArrayList<GalleryImage>();
}
