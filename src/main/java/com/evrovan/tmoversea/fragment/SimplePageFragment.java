package com.evrovan.tmoversea.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evrovan.tmoversea.R;

/**
 * The smallest version of a page FragmentPage opens whose own screen is not in this tree yet: the
 * page's title and a back button that closes it.
 */
public abstract class SimplePageFragment extends BasePageFragment {

    /** The page's title. */
    protected abstract int getTitleRes();

    /** The page's layout: the back button and title, and what a page adds below them. */
    protected int getLayoutRes() {
        return R.layout.fragment_simple_page;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(getLayoutRes(), container, false);
        ((TextView) view.findViewById(R.id.simple_page_title)).setText(getTitleRes());
        view.findViewById(R.id.simple_page_back).setOnClickListener(this);
        return view;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.simple_page_back) {
            goBack();
        }
    }
}
