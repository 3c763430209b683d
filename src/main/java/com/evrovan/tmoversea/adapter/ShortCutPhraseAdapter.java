package com.evrovan.tmoversea.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.evrovan.tmoversea.R;

import java.util.List;

/**
 * The quick-reply phrases, one row each; in edit mode each row shows its drag handle.
 */
public class ShortCutPhraseAdapter extends BaseAdapter {
    public boolean editMode;
    private final List<String> phrases;
    private final LayoutInflater inflater;

    public ShortCutPhraseAdapter(Context context, List<String> phrases) {
        this.inflater = LayoutInflater.from(context);
        this.phrases = phrases;
    }

    @Override
    public int getCount() {
        return phrases.size();
    }

    @Override
    public Object getItem(int position) {
        return phrases.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.shortcut_phrase_item, parent, false);
        }
        ((TextView) convertView.findViewById(R.id.shortcut_phrase_text)).setText(phrases.get(position));
        ImageView handle = (ImageView) convertView.findViewById(R.id.shortcut_phrase_drag);
        handle.setVisibility(editMode ? View.VISIBLE : View.GONE);
        return convertView;
    }
}
