/*
 * Handler for SetActivity messages that shows one of two string-resource toasts. What 1 only shows
 * its toast; what 2 shows its toast and then deletes x1.apk from the external storage root if it
 * exists; any other value is ignored.
 */
package com.evrovan.tmoversea.activity;

import android.os.Environment;
import android.os.Handler;
import android.os.Message;

import com.evrovan.tmoversea.utils.ToastHelper;

import java.io.File;

class SetActivityHandler extends Handler
{

	final SetActivity activity;

	SetActivityHandler(SetActivity setactivity)
	{
		activity = setactivity;
	}

	@Override
	public void handleMessage(Message message)
	{
		switch (message.what)
		{
		default:
			return;

		case 1:
			ToastHelper.showToast(activity.getString(2131166158));
			return;

		case 2:
			ToastHelper.showToast(activity.getString(2131166159));
			break;
		}
		File file = new File(Environment.getExternalStorageDirectory(), "x1.apk");
		if (file.exists())
		{
			file.delete();
			return;
		} else
		{
			return;
		}
	}
}
