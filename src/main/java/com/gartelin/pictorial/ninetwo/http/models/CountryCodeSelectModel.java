/*
 * Fetches one page of the country list for phone login and passes the answer body to the callback
 * unchanged.
 */
package com.gartelin.pictorial.ninetwo.http.models;

import android.content.Context;

import com.gartelin.pictorial.ninetwo.haokanugc.beans.ResponseBody_CountryCodeSelect;

import java.util.HashMap;
import java.util.Map;

import unnamed.DataCallback;

/**
 * The countries offered for phone login.
 */
public class CountryCodeSelectModel {

    public static void getCountryCodeList(Context context, int pageIndex, int pageSize,
                                          DataCallback<ResponseBody_CountryCodeSelect> callback) {
        // A plain map instead of userParams, so the request carries no userId or token and needs
        // no account to build.
        Map<String, Object> params = new HashMap<>();
        params.put("pageIndex", pageIndex);
        params.put("pageSize", pageSize);
        ApiRequests.load(context, ApiRequests.api().getCountryInfo(params), callback);
    }
}
