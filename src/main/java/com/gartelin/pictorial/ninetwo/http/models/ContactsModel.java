package com.gartelin.pictorial.ninetwo.http.models;

import android.content.Context;
import android.text.TextUtils;

import com.gartelin.pictorial.ninetwo.haokanugc.beans.BasePersonBean;
import com.gartelin.pictorial.ninetwo.haokanugc.beans.ResponseBody_RecommPerson;

import java.util.List;
import java.util.Map;

import unnamed.DataCallback;

/**
 * Recommended people, page by page: from the user's phone contacts, or recommended by the server
 * (related to one user when one is given).
 */
public class ContactsModel {
    private static final int PAGE_SIZE = 20;

    public void getAddressBookData(Context context, int pageIndex, DataCallback<List<BasePersonBean>> callback) {
        Map<String, Object> params = ApiRequests.userParams();
        params.put("pageIndex", pageIndex);
        params.put("pageSize", PAGE_SIZE);
        ApiRequests.load(context, ApiRequests.api().getPhoneContactPersons(params), callback,
                (ResponseBody_RecommPerson body) -> body.list);
    }

    /** dataType says which recommendation list; relateUid, when not empty, the user they relate to. */
    public void getRecommendPersons(Context context, int dataType, String relateUid, int pageIndex,
                                    DataCallback<List<BasePersonBean>> callback) {
        Map<String, Object> params = ApiRequests.userParams();
        params.put("type", dataType);
        params.put("pageIndex", pageIndex);
        params.put("pageSize", PAGE_SIZE);
        if (TextUtils.isEmpty(relateUid)) {
            ApiRequests.load(context, ApiRequests.api().getRecommendPerson(params), callback,
                    (ResponseBody_RecommPerson body) -> body.list);
        } else {
            params.put("relateUid", relateUid);
            ApiRequests.load(context, ApiRequests.api().getRelatedRecommendPerson(params), callback,
                    (ResponseBody_RecommPerson body) -> body.list);
        }
    }
}
