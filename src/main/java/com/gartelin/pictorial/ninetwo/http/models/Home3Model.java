/*
 * Fetches home-feed data from ApiService and reports it through DataCallback-style callbacks.
 * loadHome2DataWithBanner builds two observables, a banner request and one page of type content,
 * and zips them so that a valid banner row is inserted at the front of the page's result list. The
 * other public methods each make one request through BaseApi.doHttp_v2 and turn the header
 * resCode, body status and result list into onDataSucess, onDataEmpty, onDataFailed or onNetError.
 * Every request builds a fresh parameter map from UserInfo and the caller's arguments.
 * preloadHomeDataForCache chains the classify type list into a first-page request for the first
 * type and stores that page as JSON in preferences.
 */
package com.gartelin.pictorial.ninetwo.http.models;

import android.content.Context;

import com.gartelin.netmodule.BaseApi;
import com.gartelin.netmodule.basebeans.BaseBean;
import com.gartelin.pictorial.ninetwo.haokanugc.beans.DetailPageBean;
import com.gartelin.pictorial.ninetwo.haokanugc.beans.Home2BannerBean;
import com.gartelin.pictorial.ninetwo.haokanugc.beans.Home2BannerResponseBean;
import com.gartelin.pictorial.ninetwo.haokanugc.beans.Home2Bean;
import com.gartelin.pictorial.ninetwo.haokanugc.beans.Home2ResponseBean;
import com.gartelin.pictorial.ninetwo.haokanugc.beans.HomeTopResponseBean;
import com.gartelin.pictorial.ninetwo.haokanugc.beans.HomeTopResultBean;
import com.gartelin.pictorial.ninetwo.haokanugc.login.LoginHelper;
import com.gartelin.pictorial.ninetwo.managers.HomePage_FollowModel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import unnamed.AndroidSchedulers;
import unnamed.AppContextHolder;
import unnamed.AppState;
import unnamed.DataCallback;
import unnamed.DetailDataCallback;
import unnamed.Disposable3;
import unnamed.Function;
import unnamed.ApiService;
import unnamed.JsonUtil;
import unnamed.Logger3;
import unnamed.NotificationMapper;
import unnamed.Observable;
import unnamed.ObservableSource;
import unnamed.PrefsUtils;
import unnamed.ResultObserver;
import unnamed.RetrofitHelper;
import unnamed.SimpleObserver;
import unnamed.ThreadPoolManager;
import unnamed.UserInfo;
import unnamed.UserSession2;
import unnamed.ZipCombiner;

/**
 * Static helpers for the home feed. Each builds the request parameters, calls ApiService and
 * turns the result into DataCallback events on the main thread.
 */
public class Home3Model {
    /**
     * Builds the banner request from uid, token and the AppState screen size, and maps its
     * response to at most one Home2Bean row; the returned Observable is zipped with the page
     * request in loadHome2DataWithBanner.
     */
    private static Observable<Home2Bean> createBannerDataObserver(Context context) {
        ApiService api = RetrofitHelper.getInstance().createService(ApiService.class);
        Map<String, Object> map = new HashMap<>();
        // uid goes in as the raw value here, while the content requests below parse it to an int
        // first.
        map.put("userId", UserInfo.getInstance().uid);
        map.put("token", UserInfo.getInstance().token);
        map.put("width", AppState.screenWidth);
        map.put("height", AppState.screenHeight);
        Observable<BaseBean<Home2BannerResponseBean>> observable = api.getHomeRecyclerViewTopBanners(map);
        return BaseApi.getInstance().doHttp_zip_map(context, observable, ThreadPoolManager.getIoScheduler(),
                AndroidSchedulers.mainThread(), new NotificationMapper<BaseBean<Home2BannerResponseBean>, Home2Bean>() {
                    // A failed banner request becomes an empty Home2Bean value instead of an
                    // error, so the zipped page request can still report its own result; the
                    // combiner then skips it because its sType check fails.
                    @Override
                    public Observable<Home2Bean> mapError(Throwable throwable) {
                        return Observable.just(new Home2Bean());
                    }

                    @Override
                    public Home2Bean map(BaseBean<Home2BannerResponseBean> baseBean) {
                        // A banner row is produced only when header resCode and body status are
                        // both 0 and the list has at least one entry; any other response maps to
                        // null, which the combiner treats as no banner.
                        if (baseBean.getHeader().getResCode() == 0 && baseBean.getBody().getStatus() == 0) {
                            List<Home2BannerBean> banners = baseBean.getBody().result;
                            if (banners != null && banners.size() > 0) {
                                Home2Bean bannerBean = new Home2Bean();
                                // 1001 tags this bean as the banner row, and
                                // loadHome2DataWithBanner inserts it only on this exact value.
                                bannerBean.sType = 1001;
                                bannerBean.banner = banners;
                                return bannerBean;
                            }
                        }
                        return null;
                    }
                });
    }

    /**
     * Builds one page request for a type (sId, typeId, typeModel, pageIndex, page size 5) and
     * passes a successful response through unchanged.
     */
    private static Observable<BaseBean<Home2ResponseBean>> createHome2DataObservable(Context context,
                                                                                     int sId, int typeId, int typeModel, int pageIndex) {
        Map<String, Object> map = new HashMap<>();
        try {
            // Credentials are added only when normal business does not require login. If uid is
            // not numeric, parseInt throws before either key is put, so the request goes out with
            // neither userId nor token.
            if (!LoginHelper.isLoginRequired(LoginHelper.LoginBusinessType.BusinessType_Normal)) {
                map.put("userId", Integer.parseInt(UserInfo.getInstance().uid));
                map.put("token", UserInfo.getInstance().token);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        map.put("sId", sId);
        map.put("typeId", typeId);
        map.put("typeModel", typeModel);
        map.put("pageIndex", pageIndex);
        map.put("pageSize", 5);

        ApiService api = RetrofitHelper.getInstance().createService(ApiService.class);
        Observable<BaseBean<Home2ResponseBean>> observable = api.getTypeContent(map);
        return BaseApi.getInstance().doHttp_zip_map(context, observable, ThreadPoolManager.getIoScheduler(),
                AndroidSchedulers.mainThread(), new NotificationMapper<BaseBean<Home2ResponseBean>, BaseBean<Home2ResponseBean>>() {
                    // Any error becomes a synthetic response with resCode -1 and the throwable's
                    // message, plus an empty body, so the combiner and accept can read header and
                    // body without null checks and the caller gets onDataFailed with that message.
                    @Override
                    public Observable<BaseBean<Home2ResponseBean>> mapError(Throwable throwable) {
                        BaseBean<Home2ResponseBean> baseBean = new BaseBean<>();
                        BaseBean.ResultHeader resultHeader = new BaseBean.ResultHeader();
                        resultHeader.setResCode(-1);
                        resultHeader.setResMsg(throwable.getMessage());
                        baseBean.setHeader(resultHeader);
                        baseBean.setBody(new Home2ResponseBean());
                        return Observable.just(baseBean);
                    }

                    @Override
                    public BaseBean<Home2ResponseBean> map(BaseBean<Home2ResponseBean> body) {
                        return body;
                    }
                });
    }


    /**
     * Returns without any callback when the callback or context is null; otherwise onBegin fires
     * before both requests start. The banner is requested on every call, whatever the pageIndex.
     */
    public static void loadHome2DataWithBanner(Context context, int sId, int typeId, int typeModel, int pageIndex, DataCallback<List<Home2Bean>> dataCallback) {
        if (dataCallback == null || context == null) {
            return;
        }
        dataCallback.onBegin();

        Observable<Home2Bean> bannerObservable = createBannerDataObserver(context);
        Observable<BaseBean<Home2ResponseBean>> home2Observable = createHome2DataObservable(context, sId, typeId, typeModel, pageIndex);
        BaseApi.getInstance().doHttp_zip_2(context, bannerObservable, home2Observable, AndroidSchedulers.mainThread(), new ZipCombiner<Home2Bean, BaseBean<Home2ResponseBean>, BaseBean<Home2ResponseBean>>() {
            @Override
            public BaseBean<Home2ResponseBean> apply(Home2Bean bannerBean, BaseBean<Home2ResponseBean> home2Observable) {
                // The banner goes to index 0 only if it is a real banner row (non-null, sType
                // 1001) and the page succeeded with status 0 and a non-null list. Example: a page
                // of 5 items plus a banner gives 6 items, banner first.
                if (bannerBean != null && 1001 == bannerBean.sType
                        && home2Observable.getHeader().getResCode() == 0
                        && home2Observable.getBody().getStatus() == 0
                        && home2Observable.getBody().result != null) {
                    home2Observable.getBody().result.add(0, bannerBean);
                }
                return home2Observable;
            }

            @Override
            public void accept(BaseBean<Home2ResponseBean> body) {
                // A resCode of -1 from the error mapping ends up in onDataFailed. If the page list
                // was empty but not null, an inserted banner alone gives size 1, so the caller
                // still gets onDataSucess with just the banner.
                if (body.getHeader().getResCode() == 0) {
                    if (body.getBody() != null && body.getBody().result != null && body.getBody().result.size() > 0) {
                        dataCallback.onDataSucess(body.getBody().result);
                    } else {
                        dataCallback.onDataEmpty();
                    }
                } else {
                    dataCallback.onDataFailed(body.getHeader().getResMsg());
                }
            }
        });
    }

    /**
     * One page of content for sId only, without typeId or typeModel, page size 5; credentials
     * follow the same login rule and non-numeric-uid case as the other content requests.
     */
    public static void loadHomeItemData(Context context, int sId, int pageIndex, DataCallback<List<Home2Bean>> dataCallback) {
        if (dataCallback == null || context == null) {
            return;
        }
        dataCallback.onBegin();

        Map<String, Object> map = new HashMap<>();
        try {
            if (!LoginHelper.isLoginRequired(LoginHelper.LoginBusinessType.BusinessType_Normal)) {
                map.put("userId", Integer.parseInt(UserInfo.getInstance().uid));
                map.put("token", UserInfo.getInstance().token);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        map.put("sId", sId);
        map.put("pageIndex", pageIndex);
        map.put("pageSize", 5);

        ApiService api = RetrofitHelper.getInstance().createService(ApiService.class);
        Observable<BaseBean<Home2ResponseBean>> observable = api.getTypeContent(map);
        BaseApi.getInstance().doHttp_v2(context, observable, ThreadPoolManager.getIoScheduler(),
                AndroidSchedulers.mainThread(), new ResultObserver<BaseBean<Home2ResponseBean>>() {
            @Override
            public BaseBean<Home2ResponseBean> map(BaseBean<Home2ResponseBean> body) {
                return body;
            }

            @Override
            public void onSuccess(BaseBean<Home2ResponseBean> body) {
                // Success needs header resCode 0 and a non-empty result list; a null body or an
                // empty or null list reports onDataEmpty, and body status is not checked here.
                if (body.getHeader().getResCode() == 0) {
                    if (body.getBody() != null && body.getBody().result != null && body.getBody().result.size() > 0) {
                        dataCallback.onDataSucess(body.getBody().result);
                    } else {
                        dataCallback.onDataEmpty();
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

            // Network errors reach the caller through onNetError, apart from data failures.
            @Override
            public void onNetError() {
                dataCallback.onNetError();
            }

            @Override
            public void onSubscribe(Disposable3 d) {

            }

            // The throwable's message is passed as-is and may be null.
            @Override
            public void onError(Throwable e) {
                dataCallback.onDataFailed(e.getMessage());
            }
        });
    }


    /**
     * Loads the top classify type list; only userId is sent, as the raw uid value without parsing
     * and with no token.
     */
    public static void getHomeTopData(Context context, DataCallback<List<HomeTopResultBean>> dataCallback) {
        if (dataCallback == null || context == null) {
            return;
        }
        dataCallback.onBegin();
        Map<String, Object> params = new HashMap<>();
        params.put("userId", UserInfo.getInstance().uid);

        ApiService api = RetrofitHelper.getInstance().createService(ApiService.class);
        Observable<BaseBean<HomeTopResponseBean>> observable = api.getClassifyTypeList(params);
        BaseApi.getInstance().doHttp_v2(context, observable, ThreadPoolManager.getIoScheduler(), AndroidSchedulers.mainThread(), new ResultObserver<BaseBean<HomeTopResponseBean>>() {
            @Override
            public BaseBean<HomeTopResponseBean> map(BaseBean<HomeTopResponseBean> body) {
                return body;
            }

            @Override
            public void onSuccess(BaseBean<HomeTopResponseBean> body) {
                // A non-empty list from getList() is success, a null body or empty list is
                // onDataEmpty, and a non-zero resCode reports the header message.
                if (body.getHeader().getResCode() == 0) {
                    if (body.getBody() != null && body.getBody().getList() != null && body.getBody().getList().size() > 0) {
                        dataCallback.onDataSucess(body.getBody().getList());
                    } else {
                        dataCallback.onDataEmpty();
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
            }
        });
    }

    /**
     * Same page request as createHome2DataObservable, page size 5, but reported directly through
     * doHttp_v2 callbacks instead of being zipped with the banner.
     */
    public static void getHome2Datas(Context context, int sId, int typeId, int typeModel, int pageIndex, DataCallback<List<Home2Bean>> dataCallback) {
        if (dataCallback == null || context == null) {
            return;
        }
        dataCallback.onBegin();

        Map<String, Object> map = new HashMap<>();
        try {
            if (!LoginHelper.isLoginRequired(LoginHelper.LoginBusinessType.BusinessType_Normal)) {
                map.put("userId", Integer.parseInt(UserInfo.getInstance().uid));
                map.put("token", UserInfo.getInstance().token);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        map.put("sId", sId);
        map.put("typeId", typeId);
        map.put("typeModel", typeModel);
        map.put("pageIndex", pageIndex);
        map.put("pageSize", 5);

        ApiService api = RetrofitHelper.getInstance().createService(ApiService.class);
        Observable<BaseBean<Home2ResponseBean>> observable = api.getTypeContent(map);
        BaseApi.getInstance().doHttp_v2(context, observable, ThreadPoolManager.getIoScheduler(),
                AndroidSchedulers.mainThread(), new ResultObserver<BaseBean<Home2ResponseBean>>() {
            @Override
            public BaseBean<Home2ResponseBean> map(BaseBean<Home2ResponseBean> body) {
                return body;
            }

            @Override
            public void onSuccess(BaseBean<Home2ResponseBean> body) {
                if (body.getHeader().getResCode() == 0) {
                    if (body.getBody() != null && body.getBody().result != null && body.getBody().result.size() > 0) {
                        dataCallback.onDataSucess(body.getBody().result);
                    } else {
                        dataCallback.onDataEmpty();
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
                dataCallback.onDataFailed(e.getMessage());
            }
        });
    }

    /**
     * Loads story detail items with page size 10. Here userId and token are sent even when login
     * would be required, and a non-numeric uid ends the call with onDataFailed before any request
     * is made.
     */
    public static void getHome2ItemDatasForStory(Context context, int sId, int pageIndex, DetailDataCallback<List<DetailPageBean>> dataCallback) {
        if (dataCallback == null || context == null) {
            return;
        }
        dataCallback.onBegin();

        Map<String, Object> map = new HashMap<>();
        try {
            map.put("userId", Integer.parseInt(UserInfo.getInstance().uid));
            map.put("token", UserInfo.getInstance().token);
            map.put("sId", sId);
            map.put("pageIndex", pageIndex);
            map.put("pageSize", 10);
        } catch (Exception e) {
            e.printStackTrace();
            dataCallback.onDataFailed(e.getMessage());
            return;
        }

        ApiService api = RetrofitHelper.getInstance().createService(ApiService.class);
        Observable<BaseBean<Home2ResponseBean>> observable = api.getTypeContent(map);
        BaseApi.getInstance().doHttp_v2(context, observable, ThreadPoolManager.getIoScheduler(),
                AndroidSchedulers.mainThread(), new ResultObserver<BaseBean<Home2ResponseBean>>() {
            @Override
            public BaseBean<Home2ResponseBean> map(BaseBean<Home2ResponseBean> body) {
                return body;
            }

            @Override
            public void onSuccess(BaseBean<Home2ResponseBean> body) {
                if (body.getHeader().getResCode() == 0) {
                    // Body status must also be 0; a non-zero status or missing body reports
                    // onDataEmpty rather than a failure.
                    if (body.getBody() != null && body.getBody().getStatus() == 0) {
                        if (body.getBody().result != null && body.getBody().result.size() > 0) {
                            // hasMore is taken from the first result item only and applies to the
                            // whole page.
                            Home2Bean tempBean = body.getBody().result.get(0);
                            if (dataCallback != null) {
                                dataCallback.setHasMore(tempBean.hasMore);
                            }
                            List<DetailPageBean> detailPageBeans = new ArrayList<>();
                            for (Home2Bean bean : body.getBody().result) {
                                // Only items with sType 1 or 2 contribute, each adding the
                                // imageInfo of every entry in its list. Example: two such items
                                // with 3 entries each give 6 DetailPageBeans. Other sTypes, such
                                // as a 1001 banner row, are dropped.
                                if (bean != null && (bean.sType == 1 || bean.sType == 2)) {
                                    for (Home2Bean.ItemInfo itemInfo : bean.list) {
                                        detailPageBeans.add(itemInfo.imageInfo);
                                    }
                                }
                            }
                            // processDetailBeanData runs on the flattened list before the callback
                            // receives it.
                            HomePage_FollowModel.processDetailBeanData(detailPageBeans);
                            dataCallback.onDataSucess(detailPageBeans);
                            return;
                        }
                        // A status-0 body whose result list is null or empty reports onDataEmpty.
                        dataCallback.onDataEmpty();
                    } else {
                        dataCallback.onDataEmpty();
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
                dataCallback.onDataFailed(e.getMessage());
            }
        });
    }

    // 后台拉顶部导航数据，然后根据顶部第一个栏目去拉首页列表
    public static void preloadHomeDataForCache(Context context) {
        // A one-element array lets the anonymous flatMap function record the chosen typeId for
        // onNext, because locals captured by anonymous classes must be effectively final.
        int[] typeIds = new int[1];
        Map<String, Object> params = new HashMap<>();
        params.put("userId", UserInfo.getInstance().uid);
        // 先拉顶部，然后再拉首页数据
        ApiService api = RetrofitHelper.getInstance().createService(ApiService.class);
        Observable<BaseBean<HomeTopResponseBean>> requestTopBean = api.getClassifyTypeList(params);

        // flatMap turns the top list response into a request for the first page (sId 0, pageIndex
        // 1, page size 5) of the list's first type, using that type's typeId and typeModel.
        Observable<BaseBean<Home2ResponseBean>> requestListBean = requestTopBean.flatMap(new Function<BaseBean<HomeTopResponseBean>, ObservableSource<BaseBean<Home2ResponseBean>>>() {
            @Override
            public ObservableSource<BaseBean<Home2ResponseBean>> apply(BaseBean<HomeTopResponseBean> topBean) throws Exception {
                if (topBean != null && topBean.getBody() != null) {
                    if (topBean.getBody().getList() != null && topBean.getBody().getList().size() > 0) {
                        HomeTopResultBean topBean1 = topBean.getBody().getList().get(0);
                        Map<String, Object> map = new HashMap<>();
                        try {
                            if (!LoginHelper.isLoginRequired(LoginHelper.LoginBusinessType.BusinessType_Normal)) {
                                map.put("userId", Integer.parseInt(UserInfo.getInstance().uid));
                                map.put("token", UserInfo.getInstance().token);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        map.put("sId", 0);
                        map.put("typeId", topBean1.getTypeId());
                        map.put("typeModel", topBean1.getTypeModel());
                        map.put("pageIndex", 1);
                        map.put("pageSize", 5);
                        // The typeId is recorded here, before the content request runs, so onNext
                        // can build the cache key from it.
                        typeIds[0] = topBean1.getTypeId();
                        return RetrofitHelper.getInstance().createService(ApiService.class).getTypeContent(map);
                    }
                }
                return null;
            }
        });
        // The chain subscribes on the IO scheduler and delivers to the main thread. onError does
        // nothing, so a failed preload leaves any stored cache entry unchanged.
        requestListBean.subscribeOn(ThreadPoolManager.getIoScheduler())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new SimpleObserver<BaseBean<Home2ResponseBean>>() {
            @Override
            public void onNext(BaseBean<Home2ResponseBean> body) {
                // Only a non-empty result list is cached; the response header resCode and body
                // status are not consulted.
                if (body != null && body.getBody().result != null && body.getBody().result.size() > 0) {
                    List<Home2Bean> beans = body.getBody().result;
                    if (beans != null && beans.size() > 0) {
                        // 保存到sp
                        String json = null;
                        // Serialization errors are logged and leave json null, which skips the
                        // write below.
                        try {
                            json = JsonUtil.toJson(beans);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        if (json != null) {
                            String key = "file_home_data_cache";
                            // The entry goes into the preferences file named by key, under uid
                            // from UserSession2 concatenated with the recorded typeId; the empty
                            // string forces string concatenation, so uid 42 and typeId 7 give the
                            // entry name "427".
                            PrefsUtils.putString(AppContextHolder.getContext(), key, UserSession2.instance.getUid() + "" + typeIds[0], json);
                            Logger3.log("PreloadHomeData", "topData saveCache:" + json);
                        }
                    }
                }
            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onComplete() {
                Logger3.log("PreloadHomeData", "topData onComplete:");
            }

            @Override
            public void onSubscribe(Disposable3 d) {

            }
        });
    }
}
