/*
 * A Gson TypeToken that captures List<FeedItemBean>, so FeedListResponse can parse a feeds array
 * into typed beans.
 */
package com.evrovan.tmoversea.dataManager;

import com.google.gson.reflect.TypeToken;
import com.evrovan.tmoversea.bean.social.FeedItemBean;

import java.util.List;

class FeedListType extends TypeToken<List<FeedItemBean>>{
    final FeedListResponse response;

    FeedListType(FeedListResponse feedListResponse) {
        this.response = feedListResponse;
    }
}
