package com.evrovan.tmoversea.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.evrovan.tmoversea.R;
import com.evrovan.tmoversea.fragment.OnPhraseClickListener;
import com.evrovan.tmoversea.fragment.ShortCutPhraseListFragment;

/**
 * The quick-reply phrases of one watch (the "mac" extra): a tap on a phrase returns it as the
 * "phrase" result; the title's right button switches to edit mode (drag to reorder) and saves the
 * new order, with the spinner shown while the save runs.
 */
public class ShortCutActivity extends BaseActivity implements View.OnClickListener, OnPhraseClickListener {
    ShortCutPhraseListFragment phraseFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shortcut);
        setTitleText(R.string.shortcut_title);
        setLeftButton(R.drawable.back_home_icon, this);
        setRightText(R.string.shortcut_edit, this);
        phraseFragment = new ShortCutPhraseListFragment();
        phraseFragment.key = getIntent().getStringExtra("mac");
        phraseFragment.setListener(this);
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.shortcut_fragment_container, phraseFragment).commit();
    }

    public void setLoading(boolean loading) {
        setProgressVisibility(loading ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.back) {
            finish();
        } else if (phraseFragment.editMode) {
            setRightText(R.string.shortcut_edit, this);
            phraseFragment.savePhrases();
        } else {
            setRightText(R.string.shortcut_save, this);
            phraseFragment.setEditMode(true);
        }
    }

    @Override
    public void onPhraseClick(int position) {
        Intent data = new Intent();
        data.putExtra("phrase", phraseFragment.phrases.get(position));
        setResult(RESULT_OK, data);
        finish();
    }
}
