/*
 * Draws one cluster marker for a set of member positions. setPositions copies the members and
 * places the marker at the mean of their coordinates. When membership changes, it also rebuilds an
 * avatar collage of up to five members. It then renders the inflated layout into a bitmap that
 * becomes the marker icon. The marker is created on the first update; after that only its icon and
 * position change, and one content view is reused for every render.
 */
package com.evrovan.tmoversea.adsorb;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;
import com.evrovan.tmoversea.R;
import com.evrovan.tmoversea.bean.PositionBean;
import com.evrovan.tmoversea.utils.AppUtils;
import com.evrovan.tmoversea.utils.MemberDeviceUtils;
import com.evrovan.tmoversea.views.avatar.CircularImageView;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.List;

public class GroupOverlay extends AbstractMapOverlay {
	/**
	 * Last rendered icon, recycled before each new capture so that only one is held.
	 */
	private Bitmap snapshot; //集群的图片
	private GroupHolder holder;
	private List<PositionBean> positions;
	private View contentView;
	private CircularImageView avatarView;
	private TextView timeLabel;
	/**
	 * Holds at most five bitmaps, loaded through the image loader or taken from the default
	 * drawable.
	 */
	private ArrayList<Bitmap> avatars;//成员头像集合

	public GroupOverlay(Activity activity, GoogleMap map) {
		super(activity, map);
		positions = null;
		initFields();
	}
	
	private void initFields() {
		positions = new ArrayList<PositionBean>();
		holder = new GroupHolder(this);
		inflateView();
	}
	
	/**
	 * 定制视图
	 */
	private void inflateView() {
		contentView = LayoutInflater.from(activity).inflate(R.layout.view_group_marker, null);
		avatarView = (CircularImageView) contentView.findViewById(R.id.marker_general_avatar_view);
		timeLabel = (TextView) contentView.findViewById(R.id.marker_general_time);
	}
	
	public void setPositions(List<PositionBean> positions) {
		if(positions!=null){
			// The check reads the group's list, which is this.positions itself, so it must run
			// before that list is replaced below.
			boolean isReassign = false; //会员id不是相同的，或者数目不同则要改变头像
			if(holder.getGroup()!=null && holder.getGroup().positions!=null){
				
				// Any incoming user_id absent from the old list forces a reload; a change in size
				// alone is caught after the loop.
				list: for(PositionBean added: positions){
					boolean included = false;
					for(PositionBean old: holder.getGroup().positions){
						if(added.user_id.equals(old.user_id)){
							included = true;
							break;
						}
					}
					if(!included){
						isReassign = true;
						break list;
					}
				}
				if(!isReassign&&holder.getGroup().positions.size()!=positions.size()){
					isReassign = true;
				}
			}
			this.positions.clear();
			this.positions.addAll(positions);	
			GroupData group = createGroupData();
			holder.setGroup(group);
			computeCenter(this.positions);							//计算中心点
			// Reloads when members changed, on first use, or when the count differs while fewer
			// than five are cached. With five cached, a size change alone keeps the avatars, since
			// at most five are kept.
			if(isReassign || avatars==null || (avatars.size()!=this.positions.size() && avatars.size()<5)) {
				if(avatars==null) {
					avatars = new ArrayList<Bitmap>();
				}
				avatars.clear();
				for(PositionBean position : positions) {
					if(avatars!=null&&avatars.size()>=5){
						break;
					}
					String avatarUrl = MemberDeviceUtils.getMemberAvatar(position.getUser_id());
					// Synchronous load on the calling thread; a null result falls back to the
					// bundled default avatar.
					Bitmap avatarBitmap = imageLoader.loadImageSync(avatarUrl);

					if(avatarBitmap == null){
						avatarBitmap = BitmapFactory.decodeResource(activity.getResources(), R.drawable.icon_male_normal_default_avatar);
					}

					avatars.add(avatarBitmap);
				}
				avatarView.setAvatars(avatars);
			}
			updateMarker();
		}
	}
	
	/**
	 * Averages longitude and latitude in degrees, preferring the fixed pair when both of its
	 * fields are non-blank, then projects the mean. For example, members at (10,20) and (12,22)
	 * give (11,21) before projection. An empty list divides 0 by 0 and yields NaN, and unparsable
	 * strings throw NumberFormatException.
	 */
	private void computeCenter(List<PositionBean> positions) {
		center[0] = center[1] = 0;
		for(PositionBean member : positions) {
			if (member.fixLongitude!=null&&member.fixLatitude!=null&&
					!member.fixLongitude.trim().equals("") && !member.fixLatitude.trim().equals("")) {
				center[0] += Double.valueOf(member.fixLongitude);
				center[1] += Double.valueOf(member.fixLatitude);						
			}else {
				center[0] += Double.valueOf(member.longitude);
				center[1] += Double.valueOf(member.latitude);	
			}
		}
		center[0] = center[0] / positions.size();
		center[1] = center[1] / positions.size();
		center = GeoConverter.project(center[0], center[1]);
	}
	
	/**
	 * refreshMarker runs first because it creates the marker when none exists, and the lines below
	 * dereference it.
	 */
	private void updateMarker() {
		refreshMarker();
		if(!active){
			marker.setVisible(false);
		}
		// center holds projected values, so it is unprojected back to degrees; LatLng takes
		// latitude first.
		double[] position = GeoConverter.unproject(center[0], center[1]);
		marker.setPosition(new LatLng(position[1], position[0]));
	}
	
	private void refreshMarker() {
		updateTimeLabel();
		if (snapshot!=null&&!snapshot.isRecycled()){
			snapshot.recycle();	
		}
		// Width and height are both 150dp in pixels, since maxHeight and maxSize hold the same
		// value.
		snapshot = captureView(contentView, maxHeight, maxSize);
		if(marker == null) {
			double[] position = GeoConverter.unproject(center[0], center[1]);
			MarkerOptions markerOptions = new MarkerOptions();
			// Anchoring at the middle puts the collage's center on the computed point.
			markerOptions.anchor((float)0.5, (float)0.5);//设置中心点
			markerOptions.icon(BitmapDescriptorFactory.fromBitmap(snapshot));
			markerOptions.position(new LatLng(position[1], position[0]));
			marker =  map.addMarker(markerOptions);
		}else {
			marker.setIcon(BitmapDescriptorFactory.fromBitmap(snapshot));
		}
	}
	
	/**
	 * Lays the view out at exactly vwidth by vheight pixels and renders it through the drawing
	 * cache. It copies the cache bitmap so the cache can be destroyed. Returns null when the view
	 * is null or no cache bitmap is produced.
	 */
	public Bitmap captureView(View view, int vwidth, int vheight) {
		Bitmap bitmap = null;
		if (view != null) {
			view.clearFocus();
			view.setPressed(false);
			boolean willNotCache = view.willNotCacheDrawing();
			view.setWillNotCacheDrawing(false);
			// Reset the drawing cache background color to fully transparent
			int color = view.getDrawingCacheBackgroundColor();
			view.setDrawingCacheBackgroundColor(0);
			float alpha = view.getAlpha();
			view.setAlpha(1.0f);
			// A non-transparent previous background means any existing cache was drawn with it, so
			// that cache is discarded before rebuilding.
			if (color != 0) {
				view.destroyDrawingCache();
			}

			view.measure(View.MeasureSpec.makeMeasureSpec(vwidth, View.MeasureSpec.EXACTLY),
					View.MeasureSpec.makeMeasureSpec(vheight, View.MeasureSpec.EXACTLY));
			view.layout(0, 0, vwidth, vheight);
			view.buildDrawingCache();
			Bitmap cacheBitmap = view.getDrawingCache();
			if (cacheBitmap != null) {
				bitmap = Bitmap.createBitmap(cacheBitmap);
				view.setAlpha(alpha);
				// Restore the view
				view.destroyDrawingCache();
				view.setWillNotCacheDrawing(willNotCache);
				view.setDrawingCacheBackgroundColor(color);
			}

		}

		return bitmap;
	}

	/**
	 * Shows the time of the newest member stamp. The text is rewritten each time a larger stamp is
	 * found, so the last write wins; stamps of 0 or less leave the label unchanged.
	 */
	public void updateTimeLabel(){
		long stamp = 0;
		for(int i = 0; i < positions.size(); i++){
			PositionBean position = positions.get(i);
			if(stamp < position.stamp){
				stamp = position.stamp;
				try {
					timeLabel.setText(AppUtils.formatDayTime(position.stamp));
				} catch (ParseException e) {
					e.printStackTrace();
				}
			}
		}
	}
	
	@Override
	public void setVisibility(int visibility) {
		super.setVisibility(visibility);
	}
	
	public List<PositionBean> getPositions() {
		return positions;
	}
	
	/**
	 * A hidden group reports no members, so lookups only find users on visible clusters.
	 */
	public boolean containsUser(String userId) {
		if(getVisibility()==View.INVISIBLE) {
			return false;
		}
		for(PositionBean position : positions) {
			if(position.user_id.equals(userId)) {
				return true;
			}
		}
		return false;
	}
	
	public GroupData createGroupData() {
		return new GroupData(this, positions);
	}
}
