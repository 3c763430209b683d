package com.evrovan.tmoversea.fragment;

import java.util.ArrayList;

/**
 * The picker screen behind the folder list and the photo grid: it keeps the chosen paths and
 * decides whether a pick is taken (false leaves the item unchecked).
 */
public interface PhotoSelectListener {
    /** Multiple choice: adds (select) or removes the path. */
    boolean selectPhoto(String path, boolean select);

    /** Single choice: the path replaces the choice (select) or is removed. */
    boolean selectSinglePhoto(String path, boolean select);

    ArrayList<String> getSelectedPaths();

    void onFolderSelected(int position);

    void onConfirmSelection();
}
