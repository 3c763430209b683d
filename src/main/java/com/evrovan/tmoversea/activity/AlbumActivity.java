package com.evrovan.tmoversea.activity;

import com.evrovan.tmoversea.R;

/**
 * The album of the member named by the "member_id" extra, opened after the first-login profile of
 * a provider login (JumpType 1); it starts empty.
 */
public class AlbumActivity extends GuideActivity {

    public AlbumActivity() {
        super(R.string.album_title, R.string.album_empty);
    }
}
