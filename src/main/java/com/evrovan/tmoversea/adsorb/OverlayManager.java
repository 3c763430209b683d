/*
 * Pools group overlays across clustering passes. A pass first calls recycleGroups to hide every
 * group and queue it for reuse. It then calls pushPositions once per cluster. Finally,
 * flushPending gives each cluster a recycled or new overlay and hides the single-member overlays
 * it replaces. This class never removes a group from its list, so unused groups just stay hidden.
 */
package com.evrovan.tmoversea.adsorb;

import android.app.Activity;
import android.view.View;

import com.google.android.gms.maps.GoogleMap;
import com.evrovan.tmoversea.bean.PositionBean;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Queue;
import java.util.Stack;

public class OverlayManager {
	private Activity activity;
	private GoogleMap mapListener;
	private Queue<GroupOverlay> recycleQueue;
	/**
	 * A stack, so clusters are flushed in the reverse of push order; it is created on the first
	 * push.
	 */
	private Stack<List<PositionBean>> pendingGroups;
	private List<GroupOverlay> groups;
	
	public OverlayManager(Activity activity, GoogleMap mapListener) {
		this.activity = activity;
		this.mapListener = mapListener;
		this.recycleQueue = new LinkedList<GroupOverlay>();
		groups = new ArrayList<GroupOverlay>();
	}
	
	public void pushPositions(List<PositionBean> positions) {
		if(pendingGroups==null) {
			pendingGroups = new Stack<List<PositionBean>>();
		}
		pendingGroups.push(positions);
	}
	
	public List<GroupOverlay> getGroups(){
		return groups;
	}
	
	public void recycleGroups(){

		recycleQueue.clear();
		if(pendingGroups!=null){
			pendingGroups.clear();
		} 
		// recycleQueue was just cleared, so afterwards it holds every group exactly once.
		for(GroupOverlay group : groups) {
			group.setVisibility(View.INVISIBLE);
			recycleQueue.offer(group);
		}
	}
	
	public void flushPending(Map<String, AbstractMapOverlay> userOverlays, boolean hidden) {
		if(pendingGroups!=null) {
			while(!pendingGroups.isEmpty()) {
				List<PositionBean> positions = pendingGroups.pop();
				GroupOverlay groupOverlay = null;
				if (!recycleQueue.isEmpty()) {
					// Recycled overlays keep whatever active flag they had; only new ones take the
					// hidden argument.
					groupOverlay = recycleQueue.poll();
				}else {
					groupOverlay = new GroupOverlay(activity, mapListener);
					if(hidden) {
						groupOverlay.setActive(false);						
					}
					groups.add(groupOverlay);
					// Registered under a time-based key, so the caller's map also tracks the
					// group.
					userOverlays.put("group_" + System.currentTimeMillis(), groupOverlay);
				}
				
				groupOverlay.setPositions(positions);				
				for(PositionBean position : positions) {//隐藏单个成员的覆盖物
					PositionOverlay overlay = (PositionOverlay) userOverlays.get(position.user_id);
					if (overlay!=null) {
						overlay.setVisibility(View.INVISIBLE);							
					}
				}
				// Has no effect on an inactive group, because setVisibility returns early while
				// inactive.
				groupOverlay.setVisibility(View.VISIBLE);
			}
		}
	}
	
	/**
	 * Returns the user's own overlay when it is visible. Otherwise it returns the first visible
	 * group containing the user, or else the user's overlay as found, which may be hidden or null.
	 */
	public AbstractMapOverlay findOverlay(Map<String, AbstractMapOverlay> userOverlays, String userId) {
		AbstractMapOverlay overlay = userOverlays.get(userId);
		if(overlay==null || overlay.getVisibility()!=View.VISIBLE) {//查出来了不可见,
			for(GroupOverlay group : groups) {
				if(group.getVisibility()==View.VISIBLE && group.containsUser(userId)) {
					overlay = group;
					break;
				}
			}
		}
		return overlay;
	}
	
	public void refreshGroups() {
		if(groups!=null&&groups.size()>0) {
			for(GroupOverlay group : groups) {
				if(group.getVisibility()==View.VISIBLE){
					group.updateTimeLabel();
				}
			}
		}
	}
	
	public void updateVisibility(Map<String, AbstractMapOverlay> userOverlays, String userId, boolean active) {
		// Iterates over a copy of the entries. Every mapped overlay except the given user's,
		// groups included, gets the new flag; visible groups are then set once more.
		List<Entry<String, AbstractMapOverlay>> entries = new ArrayList(userOverlays.entrySet());
		for(Entry<String, AbstractMapOverlay> entry : entries) {
			if(!entry.getKey().equals(userId)) {
				AbstractMapOverlay overlay = entry.getValue();
				overlay.setActive(active);
			}
		}
		for(GroupOverlay group : groups) {
			if(group.getVisibility()==View.VISIBLE) {
				group.setActive(active);
			}
		}
	}
}
