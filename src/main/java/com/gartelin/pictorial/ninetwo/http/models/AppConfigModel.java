/*
 * Reads and writes the user's on/off settings on the server through ApiRequests. getAllConfigList
 * sends the account parameters with settingType "all" and picks listAbortNotify out of the answer.
 * On success it passes each entry whose onOffType is "rec" to AnalyticsHelper before handing the
 * list on. Other outcomes are only forwarded, and each forward is skipped when no callback was
 * given. operateConfigList sends one switch and hands the raw answer body to its callback.
 */
package com.gartelin.pictorial.ninetwo.http.models;

import android.content.Context;

import com.gartelin.pictorial.ninetwo.haokanugc.beans.AbortNotify;
import com.gartelin.pictorial.ninetwo.haokanugc.beans.ResponseBody_AppConfig;
import com.gartelin.pictorial.ninetwo.haokanugc.beans.ResponseBody_OperateResponseBody;

import java.util.List;
import java.util.Map;

import unnamed.AnalyticsHelper;
import unnamed.ConfigType;
import unnamed.DataCallback;
import unnamed.Logger3;

/**
 * The user's switches kept on the server (for example "rec", personalised recommendations).
 */
public class AppConfigModel {
    private static final String TAG = "AppConfigModel";

    /**
     * Fetches every switch of the user and applies the "rec" switch locally. type names the moment
     * of the request (splash, login, logout); callback may be null.
     */
    public void getAllConfigList(ConfigType type, Context context, DataCallback<List<AbortNotify>> callback) {
        Logger3.info(TAG, "getAllConfigList " + type);
        Map<String, Object> params = ApiRequests.userParams();
        params.put("settingType", "all");
        // The wrapper lets the local "rec" update happen even when the caller passed a null
        // callback.
        ApiRequests.load(context, ApiRequests.api().getOnOffList(params), new DataCallback<List<AbortNotify>>() {
            @Override
            public void onBegin() {
                if (callback != null) {
                    callback.onBegin();
                }
            }

            @Override
            public void onDataSucess(List<AbortNotify> list) {
                // The list is never null or empty here, because ApiRequests sends those cases to
                // onDataEmpty; if several "rec" entries arrive, the last one decides.
                for (AbortNotify notify : list) {
                    if ("rec".equals(notify.onOffType)) {
                        AnalyticsHelper.INSTANCE.setRecOnOff(notify.onOff);
                    }
                }
                if (callback != null) {
                    callback.onDataSucess(list);
                }
            }

            @Override
            public void onDataEmpty() {
                if (callback != null) {
                    callback.onDataEmpty();
                }
            }

            @Override
            public void onDataFailed(String msg) {
                if (callback != null) {
                    callback.onDataFailed(msg);
                }
            }

            @Override
            public void onNetError() {
                if (callback != null) {
                    callback.onNetError();
                }
            }
        }, (ResponseBody_AppConfig body) -> body.listAbortNotify);
    }

    /** Sets one switch: onOff 1 on, 0 off. */
    public void operateConfigList(Context context, String onOffType, String onOffKey, int onOff,
                                  DataCallback<ResponseBody_OperateResponseBody> callback) {
        Map<String, Object> params = ApiRequests.userParams();
        params.put("onOffType", onOffType);
        params.put("onOffKey", onOffKey);
        params.put("onOff", onOff);
        // No local switch is updated here, even for "rec"; only getAllConfigList calls
        // setRecOnOff.
        ApiRequests.load(context, ApiRequests.api().operateOnOff(params), callback);
    }
}
