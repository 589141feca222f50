/*
 * Two separate paths: a paged remote search whose response list goes to the callback, and a
 * history kept in SharedPreferences as a JSON array under the current user's uid.
 * deleteHistoryData reads that history, filters it and writes it back.
 */
package com.gartelin.pictorial.ninetwo.http.models;

import android.content.Context;
import android.content.SharedPreferences;

import com.gartelin.pictorial.ninetwo.haokanugc.beans.BasePersonBean;
import com.gartelin.pictorial.ninetwo.haokanugc.beans.ResponseBody_SearchPersonList;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import unnamed.DataCallback;
import unnamed.UserInfo;

/**
 * Searching people by name, and the people the user searched before, kept on the device per
 * account (as JSON in the "file_search_history" preferences).
 */
public class SearchAccountModel {
    private static final int PAGE_SIZE = 20;
    private static final String HISTORY_FILE = "file_search_history";

    public void getSearchPersonList(Context context, String keyword, int pageIndex, DataCallback<List<BasePersonBean>> callback) {
        Map<String, Object> params = ApiRequests.userParams();
        params.put("keyword", keyword);
        params.put("pageIndex", pageIndex);
        params.put("pageSize", PAGE_SIZE);
        ApiRequests.load(context, ApiRequests.api().searchUser(params), callback,
                (ResponseBody_SearchPersonList body) -> body.list);
    }

    /** Removes the person userId from the user's search history. */
    public static void deleteHistoryData(Context context, String userId) {
        SharedPreferences prefs = context.getSharedPreferences(HISTORY_FILE, Context.MODE_PRIVATE);
        // Keying by uid keeps each account's history apart on a shared device; an account with no
        // entry yet reads as "[]", an empty list.
        String key = String.valueOf(UserInfo.getInstance().uid);
        List<BasePersonBean> history = new Gson().fromJson(prefs.getString(key, "[]"),
                new TypeToken<ArrayList<BasePersonBean>>() {
                }.getType());
        Iterator<BasePersonBean> iterator = history.iterator();
        while (iterator.hasNext()) {
            BasePersonBean person = iterator.next();
            // Entries with a null userId are kept, and every entry matching userId is removed, so
            // duplicates go too.
            if (person.userId != null && person.userId.equals(userId)) {
                iterator.remove();
            }
        }
        // The whole list is rewritten even when nothing matched; apply stores it asynchronously.
        prefs.edit().putString(key, new Gson().toJson(history)).apply();
    }
}
