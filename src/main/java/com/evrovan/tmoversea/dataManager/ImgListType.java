/*
 * A Gson TypeToken that captures List<FeedItemBean.Imgs>, so FeedListResponse can parse the banner
 * array into typed image beans.
 */
package com.evrovan.tmoversea.dataManager;

import com.google.gson.reflect.TypeToken;
import com.evrovan.tmoversea.bean.social.FeedItemBean;

import java.util.List;

class ImgListType extends TypeToken<List<FeedItemBean.Imgs>>{
    final FeedListResponse response;

    ImgListType(FeedListResponse feedListResponse) {
        this.response = feedListResponse;
    }
}
