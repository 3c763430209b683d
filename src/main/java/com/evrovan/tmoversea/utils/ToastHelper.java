/*
 * Static UI helpers: factories for the two button-enabling text watchers, a signal-strength icon
 * and percentage setter, and several toast variants built on the context from AppContextLike. The
 * lazily created singleton exists only to be passed as the owner of each watcher.
 */
package com.evrovan.tmoversea.utils;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.evrovan.tmoversea.R;
import com.evrovan.tmoversea.app.AppContextLike;

public class ToastHelper {

    private static ToastHelper instance;

    public static ToastHelper getInstance() {
        if (instance == null)
            instance = new ToastHelper();

        return instance;
    }

    /**
     * @param edit          输入框
     * @param others        其他必须填写的输入框
     * @param buttons       需要根据判断允许点击的按钮
     * @param maxLength     最大允许输入长度，少于等于0或等于-1忽略
     * @param errorTextView 提示错误文本框
     */

    public static ButtonEnableWatcher createWatcher(EditText edit, EditText[] others, TextView[] buttons, TextView errorTextView, int maxLength) {
        // Without minLength the watcher keeps its default of 0. Buttons enable once edit has any
        // text and every input in others is non-empty.
        return new ButtonEnableWatcher(getInstance(), edit, others, buttons, errorTextView, maxLength);
    }

    public static ButtonEnableWatcher createWatcher(EditText edit, EditText[] others, TextView[] buttons, TextView errorTextView, int maxLength, int minLength) {
        return new ButtonEnableWatcher(getInstance(), edit, others, buttons, errorTextView, maxLength, minLength);
    }

    /**
     * Follows the same rules as the second createWatcher, but the returned watcher writes the
     * param_f string into errorTextView on every change instead of clearing it.
     */
    public static ButtonEnableWatcherWithLimit createAltWatcher(EditText edit, EditText[] others, TextView[] buttons, TextView errorTextView, int maxLength, int minLength) {
        return new ButtonEnableWatcherWithLimit(getInstance(), edit, others, buttons, errorTextView, maxLength, minLength);
    }

    /**
     * Clamps level to 0..8 and maps the nine levels onto six icons. Levels 0, 1 and 2 each have
     * their own; 3-4 share the three-level icon, 5-6 the four-level one and 7-8 the five-level
     * one. Level 12 becomes 8 and shows the five-level icon; -3 becomes 0.
     */
    public static void setSignalIcon(int level, int signalPercent, ImageView signal, TextView intensity) {
        if (level < 0)
            level = 0;
        else if (level > 8)
            level = 8;

        switch (level) {
            case 0:
                signal.setImageResource(R.drawable.ic_signal_zero_level_white);
                break;
            case 1:
                signal.setImageResource(R.drawable.ic_signal_one_level_white);
                break;
            case 2:
                signal.setImageResource(R.drawable.ic_signal_two_level_white);
                break;
            case 3:
                signal.setImageResource(R.drawable.ic_signal_three_level_white);
                break;
            case 4:
                signal.setImageResource(R.drawable.ic_signal_three_level_white);
                break;
            case 5:
                signal.setImageResource(R.drawable.ic_signal_four_level_white);
                break;
            case 6:
                signal.setImageResource(R.drawable.ic_signal_four_level_white);
                break;
            case 7:
                signal.setImageResource(R.drawable.ic_signal_five_level_white);
                break;
            case 8:
                signal.setImageResource(R.drawable.ic_signal_five_level_white);
                break;
            default:
                break;
        }


        // A value of -1 hides the percentage view. Any other value, even one out of range, is
        // shown, for example as 75%.
        if (signalPercent != -1) {
            String percent = signalPercent + "%";
            intensity.setText(percent);
            intensity.setVisibility(View.VISIBLE);
        } else {
            intensity.setVisibility(View.GONE);
        }
    }

    public static void showToast(String msg) {
        Toast.makeText(AppContextLike.getContext(), msg, Toast.LENGTH_SHORT).show();
    }

    /**
     * Resolves the string resource through the application context and shows it for LENGTH_LONG.
     */
    public static void showToastRes(int id) {
        Toast.makeText(AppContextLike.getContext(), AppContextLike.getContext().getString(id), Toast.LENGTH_LONG).show();
    }

    public static void showLongToast(String msg) {
        Toast.makeText(AppContextLike.getContext(), msg, Toast.LENGTH_SHORT).show();
    }

    /**
     * Places the toast at bottom centre and lifts it by a vertical margin of half the container
     * height, since setMargin takes fractions of the container.
     */
    public static void showToastAtBottom(String msg,int offset) {
        Toast toast = Toast.makeText(AppContextLike.getContext(),msg,Toast.LENGTH_SHORT);
        toast.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL,0,0);
        toast.setMargin(0,0.5F);
        toast.show();
    }

    /**
     * Shows the custom toast with the white success icon.
     */
    public static void showIconToast(String msg) {
        showCustomToast(msg, R.drawable.ic_toast_success_white);
    }

    /**
     * Inflates view_success_toast, then sets the icon or hides it when icon is 0, and makes that
     * layout the toast's view. msg goes into the layout's success_msg text, which is what the user
     * sees.
     */
    public static void showCustomToast(String msg, int icon) {
        LayoutInflater inflater = LayoutInflater.from(AppContextLike.getContext());
        View inflaterView = inflater.inflate(R.layout.view_success_toast, null);

        ImageView success_icon = (ImageView) inflaterView.findViewById(R.id.success_icon);

        if (icon != 0)
            success_icon.setImageResource(icon);
        else
            success_icon.setVisibility(View.GONE);

        Toast toast = Toast.makeText(AppContextLike.getContext(), msg, Toast.LENGTH_SHORT);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.setView(inflaterView);

        TextView textView = (TextView) inflaterView.findViewById(R.id.success_msg);
        textView.setText(msg);

        toast.show();
    }

    /**
     * The cast is unchecked, and T is inferred from the caller's assignment. If the layout's root
     * view does not match T, ClassCastException is thrown at the call site, not here.
     */
    public static <T> T inflateView(Context context, int resource) {
        View view = View.inflate(context, resource, null);
        return (T) view;
    }
}
