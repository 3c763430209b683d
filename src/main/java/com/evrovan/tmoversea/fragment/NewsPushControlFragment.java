/*
 * Shows a single on/off switch for news push and keeps its state as an int in the app's private
 * SharedPreferences file under key_news_push_control. The icon is drawn from the stored value,
 * where a missing key reads as 1, meaning on. A tap computes the opposite value and sends it to
 * the server with PushSwitchCallback, which holds this fragment and the new value; setPushSetting
 * and refreshIcon are the methods that store and redraw the state afterwards.
 */
package com.evrovan.tmoversea.fragment;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.evrovan.tmoversea.R;
import com.evrovan.tmoversea.dataManager.OtherFunctionHttpManager;

public class NewsPushControlFragment extends BasePageFragment implements View.OnClickListener {

    private ImageView switchIcon;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_news_push_control, null);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        initViews();
        initListeners();
        loadState();
    }

    private void initViews() {
        // Looked up through the activity rather than getView(), so the id is found anywhere in the
        // activity's view tree.
        switchIcon = (ImageView) activity.findViewById(R.id.news_push_switch_icon);
        activity.setHeaderTitle(getString(R.string.news_push_controls_title));
    }

    private void initListeners() {
        switchIcon.setOnClickListener(this);
    }

    private void loadState() {
        refreshIcon();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.news_push_switch_icon:
                togglePush();
                break;
            case R.id.layout_header_left:
                onBack();
                break;
        }
    }

    private void togglePush() {
        int key = getPushSetting("key_news_push_control");
        // Stored 1 becomes 0 and any other value becomes 1, so a stored 0 sends 1. This method
        // does not write the preference itself.
        final int value = key == 1 ? 0 : 1;
        OtherFunctionHttpManager.setKankanPush(value, new PushSwitchCallback(this, value));
    }

    final void refreshIcon() {
        int key = getPushSetting("key_news_push_control");
        // Only the value 1 draws the on icon; 0 or any other stored number draws off.
        if (key == 1) {
            switchIcon.setImageResource(R.drawable.switch_on);
        } else {
            switchIcon.setImageResource(R.drawable.switch_off);
        }
    }

    public int getPushSetting(String key) {
        SharedPreferences preferences = getActivity().getSharedPreferences("com.evrovan.tmoversea",
                Context.MODE_PRIVATE);
        // Defaulting to 1 means push counts as on until a value is stored.
        return preferences.getInt(key, 1);
    }

    public void setPushSetting(String key, int value) {
        SharedPreferences preferences = getActivity().getSharedPreferences("com.evrovan.tmoversea",
                Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putInt(key, value);
        // apply() updates the in-memory values at once, so a following getPushSetting sees the new
        // value, while the disk write happens in the background.
        editor.apply();
    }
}
