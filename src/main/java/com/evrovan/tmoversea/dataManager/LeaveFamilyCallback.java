/*
 * Handles the reply to the leave-family request. On code 200 it stops AppAutoCheck and deletes the
 * stored user info, the temp directory, and the cached family, members, timeline, comments and
 * contacts. It also resets the global caches and the family id, then opens StartScanningActivity
 * and tells the listener. Any other code only shows the server's message, if there is one, and a
 * network failure just calls listener.onFailure().
 */
package com.evrovan.tmoversea.dataManager;

import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import com.evrovan.tmoversea.activity.StartScanningActivity;
import com.evrovan.tmoversea.bean.BindTimoConfirmBean;
import com.evrovan.tmoversea.database.CacheDatabase;
import com.evrovan.tmoversea.database.ContactDao;
import com.evrovan.tmoversea.database.TimelineDao;
import com.evrovan.tmoversea.fragment.SocialFragment;
import com.evrovan.tmoversea.http.HttpCallback;
import com.evrovan.tmoversea.paths.AppGlobals;
import com.evrovan.tmoversea.utils.AppAutoCheck;
import com.evrovan.tmoversea.utils.AppPreferences;
import com.evrovan.tmoversea.utils.AppUtils;
import com.evrovan.tmoversea.utils.FileUtils;

import org.json.JSONObject;

final class LeaveFamilyCallback extends HttpCallback {
    final ResultCallback listener;

    LeaveFamilyCallback(Context context, String url, boolean showLoading, ResultCallback listener) {
        super(context, url, showLoading);
        this.listener = listener;
    }

    @Override
    public void onSuccess(JSONObject response) {
        try {
            if (response.getInt("code") == 200) {

                AppAutoCheck.stop(BaseDataManager.context);
                AppUtils.deleteUserInfo(AppPreferences.getInstance().getToken());
                FileUtils.deleteDirectory(AppGlobals.tempDir);
                // These two deletions read the family id from preferences, so they must run before
                // setFamilyId("") below clears it.
                BaseDataManager.database.deleteFamily(BaseDataManager.preferences.getUserId(), BaseDataManager.preferences.getFamilyId());//本地删除家庭空间
                BaseDataManager.database.deleteMembers(BaseDataManager.preferences.getUserId(), BaseDataManager.preferences.getFamilyId());//本地删除成员缓存
                AppGlobals.chatMessages.clear();
                AppGlobals.feedBackCache.clear();
                AppGlobals.feedBackList.clear();
                AppGlobals.bindTimoConfirm = new BindTimoConfirmBean();
                BaseDataManager.preferences.setFamilyId("");
                SocialFragment.unreadCount = 0;
                BaseDataManager.preferences.putInt(BaseDataManager.preferences.getUserId() + "_Comment_News", 0);
                TimelineDao.getInstance().deleteCommentsByUser(BaseDataManager.preferences.getUserId());
                TimelineCache.clearTimeline();
                CacheDatabase.getInstance().deleteByUser(BaseDataManager.preferences.getUserId());
                ContactDao.getInstance().clearAll();
                SocialFragment.hasNewFeed = true;

                Intent intent = new Intent(BaseDataManager.context, StartScanningActivity.class);
                // The shared context need not be an Activity, and starting an activity from a
                // non-Activity context requires FLAG_ACTIVITY_NEW_TASK.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                BaseDataManager.context.startActivity(intent);

                if (listener != null) {
                    listener.onSuccess();
                }
            } else if (response.has("message")) {
                // On a non-200 code, or a JSON error caught below, the listener is not called.
                Toast.makeText(BaseDataManager.context, response.getString("message"), Toast.LENGTH_SHORT).show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onFailure(Throwable e) {
        if (listener != null) {
            listener.onFailure();
        }
    }
}
