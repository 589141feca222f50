package com.gartelin.pictorial.ninetwo.http.models;

import android.content.Context;

import com.gartelin.pictorial.ninetwo.haokanugc.beans.PrivateLetterMsgBean;
import com.gartelin.pictorial.ninetwo.haokanugc.beans.ResponseBody_PrivateLetterDetail;

import java.util.List;
import java.util.Map;

import unnamed.DataCallback;

/**
 * The letters of one conversation, page by page from an edge letter.
 */
public class PrivateLetterDetailModel {
    private static final int PAGE_SIZE = 20;

    private final Context context;

    public PrivateLetterDetailModel(Context context) {
        this.context = context;
    }

    /**
     * The letters exchanged with targetUserId older than lastMsgId (direction 0) or newer
     * (direction 1); lastMsgId 0 for the latest.
     */
    public void getPrivateLetterMsgList(Context context, String targetUserId, long lastMsgId, int direction,
                                        DataCallback<List<PrivateLetterMsgBean>> callback) {
        Map<String, Object> params = ApiRequests.userParams();
        params.put("targetUserId", targetUserId);
        params.put("lastMsgId", lastMsgId);
        params.put("direction", direction);
        params.put("pageSize", PAGE_SIZE);
        ApiRequests.load(context != null ? context : this.context, ApiRequests.api().getPrivateLetterDetail(params), callback,
                (ResponseBody_PrivateLetterDetail body) -> body.result);
    }
}
