/*
 * Click handler that flips a one-element flag and writes the matching value into a one-element
 * text array. Both arrays are changed in place, so the code that created them reads the current
 * choice after each click.
 */
package com.evrovan.tmoversea.activity;

import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.evrovan.tmoversea.R;

// Toggles the checked state and updates the label and icon
class ToggleSelectionListener implements View.OnClickListener {
    final FamilyManagerActivity activity;
    final boolean[] checked;
    final String[] texts;
    final TextView label;
    final ImageView icon;

    ToggleSelectionListener(FamilyManagerActivity activity, boolean[] checked, String[] texts, TextView label, ImageView icon) {
        this.activity = activity;
        this.checked = checked;
        this.texts = texts;
        this.label = label;
        this.icon = icon;
    }

    @Override
    public void onClick(View view) {
        checked[0] = !checked[0];
        if (checked[0]) {
            // Checked stores "1,2" with dark text and the chosen icon; unchecked stores "2" with
            // grey text and the plain icon.
            texts[0] = "1,2";
            label.setTextColor(Color.parseColor("#333333"));
            icon.setImageResource(R.drawable.icon_mienpost_chosen);
        } else {
            texts[0] = "2";
            label.setTextColor(Color.parseColor("#999999"));
            icon.setImageResource(R.drawable.icon_mienpost);
        }
    }
}
