/*
 * Drives a settings screen. Each refresh or update method builds an EventStream whose emitter body
 * reads or writes preferences on WorkerSchedulers.background(), then delivers Bundles on the main
 * thread, where an anonymous Observer2 pushes the values into the SettingView. The Bundle keys are
 * the private TAG_ constants, which the static loaders and the observers share. For image updates,
 * an ImgListener is registered on the model that turns download callbacks into Bundles tagged with
 * a "method" string; updateImgs subscribes to that stream and then asks the model to start. Each
 * observer keeps its Disposable2 and hands it to removeDisposable when the stream terminates.
 */
package unnamed;

import androidx.annotation.NonNull;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.gartelin.pictorial.http.img.ImgListener;
import com.gartelin.pictorial.ninetwo.haokanugc.beans.DetailPageBean;
import com.hk.ugc.R;

public class SettingPresenter extends Presenter<SettingView, SettingModel> {
    public static final String TAG = "SettingPresenter";

    @Override
    public void detachView() {
        super.detachView();

        Logger2.debug(TAG, "detachView");
    }

    @Override
    public void attachView(SettingView view) {
        super.attachView(view);
        Logger2.debug(TAG, "attachView");
    }

    @Override
    public SettingModel createModel() {
        return new SettingModel();
    }

    /**
     * Counterpart of startImageDownload, which is the only code here that sets a listener on the
     * model.
     */
    public void removeImgListener() {
        getModel().setImgListener(null);
    }

    /**
     * FLAG_ACTIVITY_SINGLE_TOP reuses an instance already at the top of the task instead of
     * stacking a duplicate. Any failure, such as ActivityNotFoundException, is logged and
     * swallowed, so callers get no signal that nothing started.
     */
    public void launchActivity(Context context, Class<?> cls) {
        try {
            Intent intent = new Intent(context, cls);
            intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
            context.startActivity(intent);
        } catch (Throwable e) {
            Logger2.error(TAG, "launchActivity", e);
        }
    }

    /**
     * Reads all settings in loadSettings on the background scheduler and applies the single
     * resulting Bundle to the view on the main thread.
     */
    public void refreshSettings() {
        EventStream.create(emitter -> {
            loadSettings(emitter);
        }).subscribeOn(WorkerSchedulers.background()).observeOn(MainThreadSchedulers.mainThread()).subscribe(new Observer2<Bundle>() {
            // Captured in onSubscribe so that onError and onComplete can pass it to
            // removeDisposable.
            Disposable2 disposable;

            @Override
            public void onSubscribe(@NonNull Disposable2 d) {
                disposable = d;
            }

            @Override
            public void onNext(@NonNull Bundle bundle) {
                getView().setCheckItemsVisible(bundle.getBoolean(TAG_USER_AGREEMENT));
                getView().onPictorialStateChanged(bundle.getBoolean(TAG_PICTORIAL_SWITCH), false);

                // loadSettings stores -1 when no time is saved, so any value not above zero shows
                // the no_res string. For example, -1 or 0 shows no_res, and a positive value is
                // formatted by TimeUtils.formatReportTime.
                if (bundle.getLong(TAG_LAST_UPDATE_TIME) > 0) {
                    getView().setUpdateSecondItemText(TimeUtils.formatReportTime(bundle.getLong(TAG_LAST_UPDATE_TIME)));
                } else {
                    getView().setUpdateSecondItemText(AppContextHolder.getContext().getString(R.string.no_res));
                }

                // Not taken from the Bundle: PullImgManager is queried directly on the main thread
                // at each refresh.
                if (PullImgManager.getInstance().isImgStoreAvailable()) {
                    getView().showUpdating();
                }

                // A missing key reads as false, which hides the resume item.
                getView().setResumeMagazineVisible(bundle.getBoolean(TAG_RESUME_STATE, false));
            }

            @Override
            public void onError(@NonNull Throwable e) {
                Logger2.error(TAG, "onError", e);
                removeDisposable(disposable);
            }

            @Override
            public void onComplete() {
                removeDisposable(disposable);
            }
        });
    }

    /**
     * The keys shared by the loader methods that fill Bundles and the observers that read them; a
     * rename must change both sides.
     */
    private static final String TAG_PICTORIAL_SWITCH = "pictorial_switch";
    private static final String TAG_USER_AGREEMENT = "user_agreement";
    private static final String TAG_LAST_UPDATE_TIME = "last_update_time";
    private static final String TAG_RESUME_STATE = "isShowResumeMagzineItem";

    /**
     * Reads with these defaults: pictorial switch true, user agreement false, last update time -1.
     * Emits one Bundle and then completes.
     */
    public static void loadSettings(Emitter2<Bundle> emitter) throws Throwable {
        Bundle bundle = new Bundle();
        boolean pictorialSwitch = PrefsUtils.getPictorialSwitch(AppContextHolder.getContext(), true);

        boolean userAgreement = PrefsUtils.getUserAgreement(AppContextHolder.getContext(), false);
        // An enabled pictorial switch forces the agreement to true, both in the Bundle and in
        // stored preferences. For example, switch true with stored agreement false reports true
        // and writes true back.
        if (pictorialSwitch) userAgreement = true;
        if (pictorialSwitch) PrefsUtils.setUserAgreement(AppContextHolder.getContext(), true);

        long lastUpdateTime = PrefsUtils.getLastUpdateTime(AppContextHolder.getContext(), -1);//配置更新时间

        bundle.putBoolean(TAG_PICTORIAL_SWITCH, pictorialSwitch);
        bundle.putBoolean(TAG_USER_AGREEMENT, userAgreement);
        bundle.putLong(TAG_LAST_UPDATE_TIME, lastUpdateTime);

        boolean isShowResumeMagzineItem = false;
        // The switch is read again here instead of reusing pictorialSwitch. The item shows only
        // when both the switch and the resume flag are true; for example, switch true with flag
        // false gives false.
        if (PrefsUtils.getPictorialSwitch(AppContextHolder.getContext(), true)
                && PrefsUtils.getResumeMagazineFlag(AppContextHolder.getContext(), false)) {
            isShowResumeMagzineItem = true;
        }

        bundle.putBoolean(TAG_RESUME_STATE, isShowResumeMagzineItem);
        emitter.onNext(bundle);
        emitter.onComplete();
    }

    /**
     * Recomputes only the resume item's visibility through queryResumeState, using the same rule
     * as loadSettings.
     */
    public void refreshResumeState() {
        EventStream.create(emitter -> {
            queryResumeState(emitter);
        }).subscribeOn(WorkerSchedulers.background()).observeOn(MainThreadSchedulers.mainThread()).subscribe(new Observer2<Bundle>() {
            Disposable2 disposable;

            @Override
            public void onSubscribe(@NonNull Disposable2 d) {
                disposable = d;
            }

            @Override
            public void onNext(@NonNull Bundle bundle) {
                getView().setResumeMagazineVisible(bundle.getBoolean(TAG_RESUME_STATE, false));
            }

            @Override
            public void onError(@NonNull Throwable e) {
                Logger2.error(TAG, "onError", e);
                removeDisposable(disposable);
            }

            @Override
            public void onComplete() {
                removeDisposable(disposable);
            }
        });
    }

    /**
     * Writes the resume state in loadResumeState on the background thread. Afterwards the view
     * always hides the resume item, because that method emits false.
     */
    public void updateResumeState(boolean isResume) {
        EventStream.create(emitter -> {
            loadResumeState(isResume, emitter);
        }).subscribeOn(WorkerSchedulers.background()).observeOn(MainThreadSchedulers.mainThread()).subscribe(new Observer2<Bundle>() {
            Disposable2 disposable;

            @Override
            public void onSubscribe(@NonNull Disposable2 d) {
                disposable = d;
            }

            @Override
            public void onNext(@NonNull Bundle bundle) {
                getView().setResumeMagazineVisible(bundle.getBoolean(TAG_RESUME_STATE, false));
            }

            @Override
            public void onError(@NonNull Throwable e) {
                Logger2.error(TAG, "onError", e);
                removeDisposable(disposable);
            }

            @Override
            public void onComplete() {
                removeDisposable(disposable);
            }
        });
    }

    /**
     * Uses the same visibility rule as loadSettings, so the two must change together.
     */
    public static void queryResumeState(Emitter2<Bundle> emitter) throws Throwable {
        Logger2.info(TAG, "resumeLoadData");
        Bundle bundle = new Bundle();

        boolean isShowResumeMagzineItem = false;
        if (PrefsUtils.getPictorialSwitch(AppContextHolder.getContext(), true)
                && PrefsUtils.getResumeMagazineFlag(AppContextHolder.getContext(), false)) {
            isShowResumeMagzineItem = true;
        }

        bundle.putBoolean(TAG_RESUME_STATE, isShowResumeMagzineItem);
        emitter.onNext(bundle);
        emitter.onComplete();
    }

    /**
     * Stores state 2 only when isResume matches the stored flag, meaning isResume true with flag
     * true, or isResume false with flag false. Otherwise nothing is written. In both cases the
     * emitted visibility is false.
     */
    public static void loadResumeState(boolean isResume,Emitter2<Bundle> emitter)
            throws Throwable {
        Logger2.info(TAG, "resumeLoadData");
        Bundle bundle = new Bundle();

        if (isResume) {
            if (PrefsUtils.getResumeMagazineFlag(AppContextHolder.getContext(), false)) {
                PrefsUtils.setResumeMagazineState(AppContextHolder.getContext(), 2);
            }
        } else {
            if (!PrefsUtils.getResumeMagazineFlag(AppContextHolder.getContext(), false)) {
                PrefsUtils.setResumeMagazineState(AppContextHolder.getContext(), 2);
            }
        }

        bundle.putBoolean(TAG_RESUME_STATE, false);

        emitter.onNext(bundle);
        emitter.onComplete();
    }

    /**
     * Each call builds a new stream whose emitter installs a fresh ImgListener on the model. The
     * outer try only logs errors thrown while the stream is built or subscribed; errors emitted by
     * the stream go to onError.
     */
    public void subscribeUpdateProgress() {
        try {
            EventStream.create(emitter -> {
                startImageDownload(emitter);
            }).subscribeOn(WorkerSchedulers.background())
                    .observeOn(MainThreadSchedulers.mainThread()).subscribe(new Observer2<Bundle>() {
                Disposable2 disposable;

                @Override
                public void onSubscribe(@NonNull Disposable2 d) {
                    disposable = d;
                }

                @Override
                public void onNext(@NonNull Bundle bundle) {
                    // Dispatches on the method string set in startImageDownload. The comparison
                    // ignores case, and an unknown or missing value is only logged.
                    String method = bundle.getString("method");
                    if ("onPrepare".equalsIgnoreCase(method)) {
                        getView().showCheckingState();
                    } else if ("onBegin".equalsIgnoreCase(method)) {
                        getView().showUpdateLoading();
                    } else if ("onProgress".equalsIgnoreCase(method)) {
                        int totalNum = bundle.getInt("totalNum");
                        int curNum = bundle.getInt("curNum");
                        getView().onUpdatingProgress(totalNum, curNum);
                    } else if ("onEnd".equalsIgnoreCase(method)) {
                        int totalNum = bundle.getInt("totalNum");
                        int downloadSuccessNum = bundle.getInt("downloadSuccessNum");
                        int existNum = bundle.getInt("existNum");

                        // onEnd carries the update time read when the download ended, with the
                        // same fallback to no_res for values not above zero that refreshSettings
                        // uses.
                        if (bundle.getLong(TAG_LAST_UPDATE_TIME) > 0) {
                            getView().setUpdateSecondItemText(TimeUtils.formatReportTime(bundle.getLong(TAG_LAST_UPDATE_TIME)));
                        } else {
                            getView().setUpdateSecondItemText(AppContextHolder.getContext().getString(R.string.no_res));
                        }

                        getView().onUpdateCheckResult(totalNum, downloadSuccessNum, existNum);
                    } else {
                        Logger2.warn(TAG, "onNext method:" + method);
                    }
                }

                @Override
                public void onError(@NonNull Throwable e) {
                    // e.getMessage() may be null, and the view receives it as it is.
                    getView().onUpdateFailed(e.getMessage());

                    removeDisposable(disposable);
                }

                @Override
                public void onComplete() {
                    removeDisposable(disposable);
                }
            });
        } catch (Throwable e) {
            Logger2.error(TAG, "setUpdateListener", e);
        }
    }

    /**
     * Runs inside the emitter on the background scheduler, but the listener emits from whatever
     * thread the model calls it on. The method returns without completing, so the stream stays
     * open until onEnd or onError.
     */
    private void startImageDownload(final Emitter2<Bundle> emitter) throws Throwable {
        /**
         *  每次开始更新时调用
         */
        getModel().setImgListener(new ImgListener() {
            @Override
            public void onPrepare() {
                Bundle bundle = new Bundle();
                bundle.putString("method", "onPrepare");
                emitter.onNext(bundle);
            }

            @Override
            public void onBegin() {
                Bundle bundle = new Bundle();
                bundle.putString("method", "onBegin");
                emitter.onNext(bundle);
            }

            @Override
            public void onProgress(DetailPageBean bean, int totalNum, int curNum) {
                Bundle bundle = new Bundle();
                bundle.putString("method", "onProgress");
                bundle.putInt("totalNum", totalNum);
                bundle.putInt("curNum", curNum);
                emitter.onNext(bundle);
            }

            @Override
            public void onEnd(int totalNum, int downloadSuccessNum, int existNum) {
                Bundle bundle = new Bundle();
                bundle.putString("method", "onEnd");
                bundle.putInt("totalNum", totalNum);
                bundle.putInt("downloadSuccessNum", downloadSuccessNum);
                bundle.putInt("existNum", existNum);
                // The time is read at onEnd, so the Bundle holds whatever value is stored when the
                // download reports its end.
                bundle.putLong(TAG_LAST_UPDATE_TIME, PrefsUtils.getLastUpdateTime(AppContextHolder.getContext(), -1));

                emitter.onNext(bundle);
                // onEnd is the only callback that completes the stream, and completion lets the
                // observer pass its disposable to removeDisposable.
                emitter.onComplete();
            }

            @Override
            public void onError(int errcode, String errmsg, Throwable tr) {
                // An error without a Throwable is dropped: the stream stays open and the view gets
                // no onUpdateFailed.
                if (tr == null) return;

                emitter.onError(tr);
            }
        });
    }

    /**
     * Guards run in order. An update already in progress, or no network, shows a toast and returns
     * before anything is subscribed. Mobile data only shows a warning toast and then continues.
     */
    public void updateImgs(Context context) {
        try {
            if (getModel().isUpdating()) {
                Logger2.warn(TAG, "updating now, please wait!");
                getView().showToast(context.getString(R.string.updating_res));
                return;
            }

            if (!NetworkUtils.isConnected()) {
                getView().showToast(context.getString(R.string.network_error));
                return;
            }

            if (NetworkUtils.isMobileData())
                getView().showToast(context.getString(R.string.data_net_toast));

            // The progress stream is subscribed before startUpdate is requested. The listener
            // itself, however, is installed on the background scheduler, while startUpdate runs on
            // the caller's thread.
            subscribeUpdateProgress();

            // 启动更新流程
            getModel().startUpdate();
        } catch (Exception e) {
            Logger2.error(TAG, "updateImgs", e);
        }
    }
}
