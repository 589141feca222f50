/*
 * Loads locally stored detail-page data off the main thread, records three flags from preferences
 * and a redirect check, then on the main thread hands the data to a listener and picks one
 * follow-up callback. The flags are instance state, written by fetchInitData on the io scheduler
 * and read later by dispatchResult and dispatchState, so they hold loaded values only after the
 * load has emitted. Depending on the activity's lifecycle state, the follow-up either waits for a
 * lifecycle listener or runs checkAndShowDialog at once, which may show a guide dialog before
 * dispatchResult chooses the callback.
 */
package unnamed;

import androidx.annotation.Nullable;
import android.app.Activity;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Looper;

import com.gartelin.pictorial.PictorialAppHost;
import com.gartelin.pictorial.ninetwo.base.Base92Activity;
import com.gartelin.pictorial.ninetwo.haokanugc.beans.DetailPageBean;

import java.util.List;

public class DetailPageLoader {
    /**
     * Used as the log tag by disposeQuietly and by the error path of loadInitData.
     */
    public static String TAG = "PlanCDataUtils";

    public boolean hasData = false;

    public boolean isBlocked = false;

    public boolean needsRedirect = false;

    public interface DetailLoadListener {
        void onLoaded(List<DetailPageBean> data);

        void onCheckUpdate();

        void onShowNotice();

        void onShowDataNet();
    }

    public static String getTag() {
        return TAG;
    }

    /**
     * Runs on the io scheduler and sets all three flags before emitting, so they are ready when
     * the main-thread observer reads them; the blocked flag is true if either preference read is
     * true.
     */
    private void fetchInitData(Activity activity, Emitter2<List<DetailPageBean>> emitter) throws Throwable {
        List<DetailPageBean> loadLocalDatas = ImageDao.getInstance().loadLocalDatas(activity, PrefsUtils.localDataKey);
        hasData = PrefsUtils.getHasData(activity, false);
        boolean read = PrefsUtils.getBlockFlag(AppContextHolder.getContext(), false);
        boolean read2 = PrefsUtils.isBlocked(activity);
        isBlocked = read || read2;

        needsRedirect = RedirectHelper.needsRedirect(activity);

        emitter.onNext(loadLocalDatas);
        emitter.onComplete();
    }
    /**
     * Used as the follow-up after a redirect, with the same order as dispatchResult's other
     * branches: blocked wins over missing data, so onShowNotice fires only when not blocked and
     * hasData is false.
     */
    private void dispatchState(DetailLoadListener listener) {
        if (isBlocked) {
            listener.onShowDataNet();
        } else if (!hasData) {
            listener.onShowNotice();
        } else {
            listener.onCheckUpdate();
        }
    }
    private void onDialogClick(Base92Activity activity, DetailLoadListener listener, DialogInterface dialogInterface, int i) {
        // Only the dialog button with index 0 records the guide as confirmed; any other choice
        // still goes on to dispatchResult.
        if (i == 0) {
            PushSettings.getInstance().onGuideConfirmed();
        }
        dispatchResult(activity, listener);
    }

    /**
     * Catches and logs any exception from dispose, so the terminal callbacks never throw during
     * cleanup.
     */
    public void disposeQuietly(Disposable2 disposable) {
        if (disposable != null) {
            try {
                disposable.dispose();
            } catch (Throwable th) {
                Logger2.error(TAG, "destroy " + th.getMessage(), th);
            }
        }
    }
    public void loadInitData(Activity activity, DetailLoadListener listener) {
        // Without both arguments nothing is loaded and no callback fires.
        if (activity == null || listener == null) {
            return;
        }
        TypedSingleSource.<List<DetailPageBean>>createTyped(emitter -> fetchInitData(activity, emitter ))
                .subscribeOn(Scheduler.io()).observeOn(Scheduler.mainThread()).subscribe(new Observer2<List<DetailPageBean>>() {
                    public Disposable2 disposable;

                    @Override
                    public void onNext(@Nullable List<DetailPageBean> data) {
                        listener.onLoaded(data);
                        // When the activity must wait, the follow-up moves into a lifecycle
                        // listener; otherwise checkAndShowDialog runs now. An activity that is not
                        // a Base92Activity gets only onLoaded in either case, since the listener
                        // is then never registered.
                        if (LifecycleWaitChecker.shouldWait(activity)) {
                            LifecycleListener lifecycleListener = new LifecycleListener() {
                                @Override
                                public void onStart() {
                                    // 结束当前activity
                                    try {
                                        if (activity != null && !activity.isFinishing()) {
                                            activity.finish();
                                        }
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                                private void proceed(Base92Activity activity, DetailLoadListener listener) {
                                    DetailPageLoader.this.checkAndShowDialog(activity, listener);
                                }

                                @Override
                                public void onEnd() {
                                    // only registered for a Base92Activity, so the cast holds
                                    new Handler(Looper.getMainLooper()).postDelayed(() -> {
                                        proceed((Base92Activity) activity, listener);
                                    }, 500);
                                }
                            };
                            if (activity instanceof Base92Activity) {
                                Base92Activity base92Activity = (Base92Activity) activity;
                                LifecycleListeners.register(base92Activity, lifecycleListener);
                            }
                        } else if (activity instanceof Base92Activity) {
                            Base92Activity base92Activity = (Base92Activity) activity;
                            checkAndShowDialog(base92Activity, listener);
                        }
                    }

                    @Override
                    public void onError(@Nullable Throwable th) {
                        Logger2.error(getTag(), "loadInitData ", th);
                        disposeQuietly(disposable);
                    }

                    @Override
                    public void onComplete() {
                        disposeQuietly(disposable);
                    }

                    @Override
                    public void onSubscribe(@Nullable Disposable2 d) {
                        // The handle is kept only so that both terminal callbacks can dispose it.
                        disposable = d;
                    }
                });
    }

    public final void dispatchResult(Base92Activity activity, DetailLoadListener listener) {
        // A redirect takes priority over the flags; the state callback is handed to the redirect
        // helper instead of running here.
        if (needsRedirect) {
            RedirectHelper.redirect(activity, () -> dispatchState(listener));
        } else if (isBlocked) {
            listener.onShowDataNet();
        } else if (!hasData) {
            listener.onShowNotice();
        } else {
            listener.onCheckUpdate();
        }
    }

    public final void checkAndShowDialog(Base92Activity activity, DetailLoadListener listener) {
        PictorialAppHost appHost = new PictorialAppHost();
        boolean hasPermission = appHost.hasPermission(activity);
        // i is 1 whenever the stored guide state is not 1, e.g. the default 0 gives 1. The dialog
        // shows only with permission and i == 1; otherwise the result is dispatched at once.
        int i = PrefsUtils.getGuideState(activity, 0) != 1 ? 1 : 0;
        if (!hasPermission || i == 0) {
            dispatchResult(activity, listener);
        } else {
            GuideDialogManager2.showHolidayOpenDialog(activity, (dialogInterface, i2) -> onDialogClick(activity, listener, dialogInterface, i2));
        }
    }


}
