/*
 * Listener for a user-info JSON reply. It copies up to eight known fields into a map and also
 * stores the name and three avatar fields in AppGlobals.currentUserInfo. onSuccess keeps only
 * those global side effects and discards the map; failures are ignored.
 */
package com.evrovan.tmoversea.http;

import com.evrovan.passportsdk.IResponseUIListener;
import com.evrovan.tmoversea.paths.AppGlobals;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class JsonSuccessCallback implements IResponseUIListener{
	
	public JsonSuccessCallback(){
	}
	@Override
	public void onSuccess(JSONObject response) {
		parseUserInfo(response);
	}
	@Override
	public void onFail(int code, String desc) {
		
	}

	/**
	 * Each key is copied only when present, under the same key name. A JSONException stops
	 * copying, and the map is returned with the keys read so far; globals set before the error
	 * stay set.
	 */
	public HashMap<String, String> parseUserInfo(JSONObject response){
		HashMap<String, String> resultMap = new HashMap<String, String>();
		try{
			if(response.has("sgid")){
				String sgid = response.getString("sgid");
				resultMap.put("sgid", sgid);
			}
			if (response.has("userid")) {
				String token = response.getString("userid");
				resultMap.put("userid", token);
			}
			if (response.has("gender")) {
				String gender = response.getString("gender");
				resultMap.put("gender", gender);
			}
			if (response.has("avatarurl")) {
				String avatarurl = response.getString("avatarurl");
				resultMap.put("avatarurl", avatarurl);

			}
			if (response.has("uniqname")) {
				String name = response.getString("uniqname");
				resultMap.put("uniqname", name);
				AppGlobals.currentUserInfo.userName = name;
			}
			if (response.has("large_avatar")) {
				String bigIcon = response.getString("large_avatar");
				resultMap.put("large_avatar", bigIcon);
				AppGlobals.currentUserInfo.userBigIcon = bigIcon;
			}
			if (response.has("mid_avatar")) {
				String middleIcon = response.getString("mid_avatar");
				resultMap.put("mid_avatar", middleIcon);
				AppGlobals.currentUserInfo.userThumbIcon = middleIcon;
			}
			if (response.has("tiny_avatar")) {
				String tinyIcon = response.getString("tiny_avatar");
				resultMap.put("tiny_avatar", tinyIcon);
				AppGlobals.currentUserInfo.userIcon=tinyIcon;
			}
		}catch(JSONException e){
			e.printStackTrace();
		}
		return resultMap;
	}
}
