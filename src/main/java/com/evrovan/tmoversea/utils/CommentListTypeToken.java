/*
 * Named TypeToken subclass that gives Gson the List<FeedItemBean.Comments> target type for the
 * comment list in CommentAddCallback.
 */
package com.evrovan.tmoversea.utils;

import com.google.gson.reflect.TypeToken;
import com.evrovan.tmoversea.bean.social.FeedItemBean;

import java.util.List;

class CommentListTypeToken extends TypeToken<List<FeedItemBean.Comments>> {

    final CommentAddCallback callback;

    CommentListTypeToken(CommentAddCallback callback) {
        this.callback = callback;
    }

}
