package com.evrovan.tmoversea.fragment;

import android.app.Activity;
import android.content.Context;
import android.support.v4.app.Fragment;
import android.view.View;

/**
 * Base of the app's fragments. It keeps the host activity (also as a context) from onAttach, the
 * root view a subclass inflates once and reuses, and the listener that takes the home tabs' badge
 * state.
 */
public class BaseFragment extends Fragment {
    /** The host activity, under the names the subclasses read it by. */
    protected Activity activity;
    protected Activity hostActivity;
    protected Context context;
    protected Context hostContext;

    /** Inflated once by the subclass and returned again when the view is recreated. */
    protected View rootView;

    /** Name used in log lines. */
    protected String pageName = getClass().getSimpleName();

    /** Takes the badge state of a home tab: tab tag, whether to mark it, unread count. */
    protected LoadingCallback tabListener;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.activity = getActivity();
        this.hostActivity = this.activity;
        this.context = context;
        this.hostContext = context;
    }

    public void setTabListener(LoadingCallback tabListener) {
        this.tabListener = tabListener;
    }
}
