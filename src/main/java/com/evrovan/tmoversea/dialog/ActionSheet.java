package com.evrovan.tmoversea.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * A sheet of choices at the bottom of the screen, with one more button below them (its label is
 * the "title") that only closes the sheet. Picking a choice closes the sheet and tells the
 * listener the choice's index.
 */
public class ActionSheet extends Dialog {

    private final List<String> items = new ArrayList<String>();
    private String title;
    private ActionSheetListener listener;

    public ActionSheet(Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setItems(String... items) {
        this.items.clear();
        addButtons(items);
    }

    public void addButtons(String... buttons) {
        items.addAll(Arrays.asList(buttons));
    }

    public void setOnItemClickListener(ActionSheetListener listener) {
        this.listener = listener;
    }

    public void setItemClickListener(ActionSheetListener listener) {
        setOnItemClickListener(listener);
    }

    @Override
    public void show() {
        LinearLayout sheet = new LinearLayout(getContext());
        sheet.setOrientation(LinearLayout.VERTICAL);
        for (int i = 0; i < items.size(); i++) {
            sheet.addView(button(items.get(i), new ItemClick(i)));
        }
        if (title != null) {
            sheet.addView(button(title, new ItemClick(-1)));
        }
        setContentView(sheet);
        Window window = getWindow();
        window.setGravity(Gravity.BOTTOM);
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        super.show();
    }

    private TextView button(String text, View.OnClickListener click) {
        TextView view = new TextView(getContext());
        int padding = (int) (14 * getContext().getResources().getDisplayMetrics().density);
        view.setPadding(padding, padding, padding, padding);
        view.setGravity(Gravity.CENTER);
        view.setText(text);
        view.setOnClickListener(click);
        return view;
    }

    /** A choice (index from 0) or, with -1, the closing button. */
    private class ItemClick implements View.OnClickListener {
        final int which;

        ItemClick(int which) {
            this.which = which;
        }

        @Override
        public void onClick(View v) {
            dismiss();
            if (which >= 0 && listener != null) {
                listener.onItemClick(which);
            }
        }
    }
}
