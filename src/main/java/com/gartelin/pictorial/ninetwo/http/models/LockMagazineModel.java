/*
 * Sends two upload-related requests through ApiService and reports the outcome through
 * DataCallback. uploadMagazineImgList turns each UploadBean into a LittleUploadBean, using its
 * first selected image's key, clip size and shooting metadata plus the bean's place fields, and
 * posts the whole list as one batch. confirmHold posts a single image path for the user. Both
 * methods check header resCode first and then body status, and report the body err or header
 * resMsg on failure. Although the class extends BaseApi, both methods go through
 * BaseApi.getInstance() for the request.
 */
package com.gartelin.pictorial.ninetwo.http.models;

import android.content.Context;

import com.gartelin.netmodule.BaseApi;
import com.gartelin.netmodule.basebeans.BaseBean;
import com.gartelin.netmodule.basebeans.BaseResultBody;
import com.gartelin.pictorial.ninetwo.haokanugc.beans.LittleUploadBean;
import com.gartelin.pictorial.ninetwo.haokanugc.beans.SelectImgBean;
import com.gartelin.pictorial.ninetwo.haokanugc.beans.UploadBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import unnamed.AndroidSchedulers;
import unnamed.AppState;
import unnamed.DataCallback;
import unnamed.Disposable3;
import unnamed.ApiService;
import unnamed.Observable;
import unnamed.ResultObserver;
import unnamed.RetrofitHelper;
import unnamed.ThreadPoolManager;
import unnamed.UserInfo;

public class LockMagazineModel extends BaseApi {
    /**
     * Returns without any callback when the callback, context or list is null. An empty list still
     * sends a request, carrying only userId and token.
     */
    public void uploadMagazineImgList(Context context, List<UploadBean> uploadBeans, final DataCallback<BaseResultBody> dataCallback) {
        if (dataCallback == null || context == null || uploadBeans == null) {
            return;
        }
        dataCallback.onBegin();
        Map<String, Object> map = new HashMap<>();
        try {
            map.put("userId", UserInfo.getInstance().uid);
            map.put("token", UserInfo.getInstance().token);
            if (uploadBeans.size() > 0) {
                List<LittleUploadBean> beans = new ArrayList<>();
                for (int i = 0; i < uploadBeans.size(); i++) {
                    UploadBean uploadBean = uploadBeans.get(i);
                    // Only the first image of each UploadBean is used. An empty imgList throws
                    // inside the try, so the catch reports onDataFailed with the exception text
                    // and no request is sent.
                    SelectImgBean imgBean = uploadBean.imgList.get(0);

                    LittleUploadBean bean = new LittleUploadBean();
                    // Cover size comes from the clip width and height, not from the original image
                    // dimensions.
                    bean.coverFileName = imgBean.getObjectKey();
                    bean.coverW = imgBean.getClipWidth();
                    bean.coverH = imgBean.getClipHeight();
                    bean.flag = "2";
                    bean.workType = String.valueOf(imgBean.getType());
                    bean.shootaddr = imgBean.getAddress();// 拍摄地点
                    bean.shootXY = imgBean.getShootXY();// 经纬度
                    bean.cameraInfo = imgBean.getCameraInfo(); // 设备信息
                    bean.aperture = imgBean.getAperture();// 光圈值
                    bean.shutter = imgBean.getShutter();// 快门值
                    bean.iso = imgBean.getIso();// iso值
                    bean.focalLength = imgBean.getFocalLength();// 焦距
                    bean.shootTime = imgBean.getDateTime();

                    // Place fields (lanlon, addr, poiTitle and the region names) come from the
                    // UploadBean, not from the image.
                    bean.lanlon = uploadBean.latlong;
                    bean.addr = uploadBean.addr;
                    bean.poiTitle = uploadBean.poiTitle;
                    bean.country = uploadBean.country;
                    bean.province = uploadBean.province;
                    bean.city = uploadBean.city;
                    bean.county = uploadBean.county;
                    beans.add(bean);
                }
                map.put("imageList", beans);
                // The flag is set as soon as the list is built, before the request is sent, so it
                // stays true even if the upload later fails.
                AppState.imageListUploaded = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
            dataCallback.onDataFailed(e.toString());
            return;
        }
        ApiService api = RetrofitHelper.getInstance().createService(ApiService.class);
        Observable<BaseBean<BaseResultBody>> observable = api.releaseBatch(map);
        BaseApi.getInstance().doHttp_v2(context, observable, ThreadPoolManager.getIoScheduler(),
                AndroidSchedulers.mainThread(), new ResultObserver<BaseBean<BaseResultBody>>() {
            @Override
            public BaseBean<BaseResultBody> map(BaseBean<BaseResultBody> body) {
                return body;
            }

            @Override
            public void onSuccess(BaseBean<BaseResultBody> body) {
                // Header resCode 0 and body status 0 mean success. A non-zero status reports the
                // body's err, and a missing body reports "server error".
                if (body.getHeader().getResCode() == 0) {
                    if (body.getBody() != null && body.getBody().getStatus() == 0) {
                        dataCallback.onDataSucess(body.getBody());
                    } else {
                        dataCallback.onDataFailed(body.getBody() != null ? body.getBody().getErr() : "server error");
                    }
                } else {
                    dataCallback.onDataFailed(body.getHeader().getResMsg());
                }
            }

            @Override
            public void onDataFailed(String message) {
                dataCallback.onDataFailed(message);
            }

            @Override
            public void onComplete() {

            }

            @Override
            public void onNetError() {
                dataCallback.onNetError();
            }

            @Override
            public void onSubscribe(Disposable3 d) {

            }

            @Override
            public void onError(Throwable e) {
                // toString includes the exception class as well as its message, unlike the
                // getMessage calls in Home3Model.
                dataCallback.onDataFailed(e.toString());
            }
        });
    }

    /**
     * Reports a held image path for the current user; imagePath is sent as given, with no token.
     */
    public void confirmHold(Context context, String imagePath, final DataCallback<BaseResultBody> dataCallback) {
        if (dataCallback == null || context == null) {
            return;
        }
        dataCallback.onBegin();
        Map<String, Object> map = new HashMap<>();
        try {
            map.put("userId", UserInfo.getInstance().uid);
            map.put("imagePath", imagePath);
        } catch (Exception e) {
            e.printStackTrace();
            return;
        }
        ApiService api = RetrofitHelper.getInstance().createService(ApiService.class);
        Observable<BaseBean<BaseResultBody>> observable = api.confirmHold(map);
        BaseApi.getInstance().doHttp_v2(context, observable, ThreadPoolManager.getIoScheduler(),
                AndroidSchedulers.mainThread(), new ResultObserver<BaseBean<BaseResultBody>>() {
            @Override
            public BaseBean<BaseResultBody> map(BaseBean<BaseResultBody> body) {
                return body;
            }

            @Override
            public void onSuccess(BaseBean<BaseResultBody> body) {
                // A null response, header or body reports "server error". Otherwise resCode
                // decides first and body status second, and failures pass along the header resMsg
                // or the body err.
                if (body != null && body.getHeader() != null && body.getBody() != null) {
                    if (body.getHeader().getResCode() == 0) {
                        if (body.getBody().getStatus() == 0) {
                            dataCallback.onDataSucess(body.getBody());
                        } else {
                            dataCallback.onDataFailed(body.getBody().getErr());
                        }
                    } else {
                        dataCallback.onDataFailed(body.getHeader().getResMsg());
                    }
                } else {
                    dataCallback.onDataFailed("server error");
                }
            }

            @Override
            public void onDataFailed(String message) {
                dataCallback.onDataFailed(message);
            }

            @Override
            public void onComplete() {

            }

            @Override
            public void onNetError() {
                dataCallback.onNetError();
            }

            @Override
            public void onSubscribe(Disposable3 d) {

            }

            @Override
            public void onError(Throwable e) {

            }
        });
    }
}
