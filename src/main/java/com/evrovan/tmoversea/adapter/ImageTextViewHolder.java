/*
 * Holds an icon and a label view for a row.
 */
package com.evrovan.tmoversea.adapter;

import android.widget.ImageView;
import android.widget.TextView;

public class ImageTextViewHolder {
	public ImageView icon;
	public TextView label;
}
