/*
 * Builds the send request from the signed-in user's base parameters plus the message fields, and
 * hands it to ApiRequests.load with a mapper that keeps only the result list of the response body
 * for the callback.
 */
package com.gartelin.pictorial.ninetwo.http.models;

import android.content.Context;

import com.gartelin.pictorial.ninetwo.haokanugc.beans.PrivateLetterMsgBean;
import com.gartelin.pictorial.ninetwo.haokanugc.beans.ResponseBody_PrivateLetterSend;

import java.util.List;
import java.util.Map;

import unnamed.DataCallback;

/**
 * Sending a private letter. The answer holds the letters newer than lastMsgId, the sent one
 * included (at most pageSize).
 */
public class PrivateLetterSendModel {
    private final Context context;

    public PrivateLetterSendModel(Context context) {
        this.context = context;
    }

    /**
     * The context argument is used when it is non-null; otherwise the one given to the constructor
     * is used, so a caller without a context may pass null.
     */
    public void sendMsg(Context context, String targetUserId, String content, int pageSize, long lastMsgId,
                        DataCallback<List<PrivateLetterMsgBean>> callback) {
        Map<String, Object> params = ApiRequests.userParams();
        params.put("targetUserId", targetUserId);
        params.put("content", content);
        params.put("pageSize", pageSize);
        params.put("lastMsgId", lastMsgId);
        ApiRequests.load(context != null ? context : this.context, ApiRequests.api().sendPrivateLetter(params), callback,
                (ResponseBody_PrivateLetterSend body) -> body.result);
    }
}
