/*
 * Holds one member row's layout and text view. reset hides every row listed in the activity's
 * memberRows and clears its text, whichever row it is called on.
 */
package com.evrovan.tmoversea.activity;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

class ParentsInfoRowHolder {

    final ParentsInfoActivity activity;
    
    RelativeLayout layout;
    TextView textView;

    ParentsInfoRowHolder(ParentsInfoActivity activity) {
        this.activity = activity;
    }
    
    public void reset() {
        for(ParentsInfoRowHolder row : activity.memberRows) {
            row.layout.setVisibility(View.GONE);
            row.textView.setText("");
        }
    }

}
