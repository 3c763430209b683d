/*
 * Shows a list of phrases stored under key in a SlideAndDragListView, and keeps a backup copy so
 * edits can be rolled back. onActivityCreated fills phrases from AppPreferences and copies them
 * into backupPhrases. It then builds the adapter and the list view around that same phrases
 * object. onResume asks the data manager for phrases and reapplies edit mode. savePhrases uploads
 * the current list, and restorePhrases copies the backup back over it.
 */
package com.evrovan.tmoversea.fragment;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;

import com.evrovan.tmoversea.R;
import com.evrovan.tmoversea.activity.BaseActivity;
import com.evrovan.tmoversea.activity.ShortCutActivity;
import com.evrovan.tmoversea.adapter.ShortCutPhraseAdapter;
import com.evrovan.tmoversea.dataManager.ShortCutPhraseManager;
import com.evrovan.tmoversea.utils.AppPreferences;
import com.evrovan.tmoversea.utils.Logger2;
import com.yydcdut.sdlv.SlideAndDragListView;
import com.yydcdut.sdlv.c_2;
import com.yydcdut.sdlv.i;
import com.yydcdut.sdlv.k;
import com.yydcdut.sdlv.l;
import com.yydcdut.sdlv.m;
import com.yydcdut.sdlv.n;
import com.yydcdut.sdlv.o;
import com.yydcdut.sdlv.p;

import java.util.ArrayList;
import java.util.List;

public class ShortCutPhraseListFragment extends BaseFragment implements c_2, k, l, m, n, o, p {
	static String TAG = "ShortCutListFragment";
	/**
	 * This object is handed to the adapter and the list view, so it is changed in place with clear
	 * and add rather than reassigned.
	 */
	public List<String> phrases = new ArrayList<>();
	public ShortCutPhraseAdapter adapter;
	public ShortCutPhraseManager dataManager;
	public SlideAndDragListView listView;
	public String key;
	public boolean editMode;
	public int dragStart;
	public int dragPosition;
	OnPhraseClickListener listener;
	BaseActivity activity;
	public List<String> backupPhrases = new ArrayList<>();

	/**
	 * dataManager is created here because onResume, which runs later, uses it in fetchPhrases.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		editMode = false;
		dataManager = new ShortCutPhraseManager();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(2130903271, container, false);
		return view;
	}

	/**
	 * The host is kept only when it is a BaseActivity, and initListView looks the list up through
	 * it. Loading runs first so the adapter is built over an already filled list.
	 */
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		if (getActivity() instanceof BaseActivity) {
			activity = (BaseActivity) getActivity();
		}
		loadPhrases();
		initListView();
	}

	@Override
	public void onStart() {
		super.onStart();
	}

	@Override
	public void onResume() {
		super.onResume();
		fetchPhrases();
		updateEditMode();
		Log.d(TAG, "ShortCutListFragment onResume");
	}

	public void loadPhrases() {
		// A null or empty stored list leaves phrases as it was. The backup is still taken, so both
		// lists then hold the previous contents.
		List<String> list = AppPreferences.getInstance().getShortCuts(key);
		if (list != null && list.size() > 0) {
			phrases.clear();
			for (int i = 0; i < list.size(); i++) {
				phrases.add(list.get(i));
			}
		}
		backupPhrases();
	}

	public void fetchPhrases() {
		dataManager.requestPhrases(key, new PhraseFetchCallback(this));
	}

	public void initListView() {
		adapter = new ShortCutPhraseAdapter(getActivity(), phrases);
		adapter.editMode = editMode;
		// The list view is looked up in the whole activity, not in this fragment's own view, so
		// the host layout must contain common_tab_lv.
		listView = (SlideAndDragListView) activity.findViewById(R.id.common_tab_lv);
		final i listViewItemFactory = new i(true, true);
		listView.a(listViewItemFactory);
		listView.setAdapter(adapter);
		listView.a(this, phrases); // 设置拖拽排序的回调
		// Each cast selects a different overload of a, so the same object is passed once per
		// interface it implements.
		listView.a((p) this);
		listView.a((m) this);
		listView.a((l) this);
		listView.a((o) this);
		listView.a((k) this);
		listView.a((n) this);
		if (editMode) {
			listView.c = true;
		} else {
			listView.c = false;
		}

	}

	/**
	 * Reads listView and adapter from initListView, so this may run only after onActivityCreated.
	 * In edit mode the l-typed registration is replaced with null; otherwise the fragment is
	 * registered again. The adapter is notified so its rows are redrawn with the new flag.
	 */
	public void updateEditMode() {
		if (editMode) {
			listView.c = true;
			listView.a((l) null);
		} else {
			listView.c = false;
			listView.a((l) this);
		}
		adapter.editMode = editMode;
		adapter.notifyDataSetChanged();
	}

	/**
	 * A null argument throws on unboxing into the boolean field.
	 */
	public void setEditMode(Boolean editMode) {
		this.editMode = editMode;
		updateEditMode();
	}

	/**
	 * The cast requires the host to be a ShortCutActivity.
	 */
	public void savePhrases() {
		((ShortCutActivity) activity).setLoading(true);

		dataManager.uploadPhrases(key, phrases, new PhraseSaveCallback(this));
	}

	/**
	 * Does not notify the adapter, so the rows change only after notifyDataSetChanged runs, for
	 * example through updateEditMode.
	 */
	public void restorePhrases() {
		phrases.clear();
		for (String phrase : backupPhrases) {
			phrases.add(phrase);
		}
	}

	public void backupPhrases() {
		backupPhrases.clear();
		for (String phrase : phrases) {
			backupPhrases.add(phrase);
		}
	}

	public void setListener(OnPhraseClickListener listener) {
		this.listener = listener;
	}

	/**
	 * Records the position in dragStart; c(int) records its own position in dragPosition.
	 */
	@Override
	public void a(int position) {
		dragStart = position;
	}

	@Override
	public void b(int position) {

	}

	@Override
	public void c(int position) {
		dragPosition = position;
		Logger2.debug(TAG, "onDragViewDown 拖动停止,shortcutList 数据排序后：" + phrases.toString());
	}

	/**
	 * Passes only the position on, and does nothing when setListener was never called.
	 */
	@Override
	public void a(View v, int position) {
		if (null != listener) {
			listener.onPhraseClick(position);
		}
	}

	@Override
	public void c(View v, int position) {
		Logger2.debug(TAG, "onListItemLongClick   " + position);

	}

	@Override
	public void a(View view, View parentView, int position, int direction) {
		Logger2.debug(TAG, "onSlideOpen   " + position);
	}

	@Override
	public void b(View view, View parentView, int position, int direction) {
		Logger2.debug(TAG, "onSlideClose   " + position);
	}

	/**
	 * Returns 0 for every view, position, direction and button.
	 */
	@Override
	public int a(View view, int position, int direction, int buttonPosition) {
		return 0;
	}

	@Override
	public void b(View view, int position) {

	}

	@Override
	public void a(AbsListView view, int scrollState) {
		switch (scrollState) {
		default:
			break;
		}
	}

	@Override
	public void a(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

	}
}
