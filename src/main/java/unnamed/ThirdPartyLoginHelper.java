/*
 * Runs a third-party sign-in through a per-platform LoginHelper and turns its raw result into
 * callbacks on the registered LoginListener. login stores the listener, picks or creates the
 * helper, and hands it a callback. The host must forward activity results through onActivityResult
 * or onThirdActivityResult to that same current helper. On success the helper's map is parsed,
 * then saveHeaderAndLogin downloads the avatar on its own thread, uploads it and reports
 * onLoginResult on the main thread. Each report goes through the notify methods, which drop it
 * once release has cleared the listener.
 */
package unnamed;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.text.TextUtils;

import com.gartelin.pictorial.ninetwo.http.models.LoginModel.ThirdAccountCase;
import com.hk.ugc.R;

import java.io.File;
import java.io.FileOutputStream;
import java.util.HashMap;
import java.util.Map;

/**
 * 第三方登录的封装
 * 将Facebook、Google的登录统一处理
 */
public class ThirdPartyLoginHelper {
    public String tag = "ThirdLoginHelper";
    /**
     * Replaced on each login and read by the notify methods at report time, so a result from an
     * earlier login reaches whichever listener is set when it arrives.
     */
    public LoginListener listener;
    /**
     * The helper chosen by the most recent login. The activity-result methods forward only to it,
     * and do nothing before the first login or after release.
     */
    public LoginHelper helper;
    public final String keyGoogle = "KEY_GOOGLE";
    public final String keyFacebook = "KEY_FACEBOOK";
    /**
     * Holds at most one helper per key, so repeated logins on the same platform reuse one
     * instance; release does not clear it.
     */
    public final Map<String, LoginHelper> helperCache = new HashMap<>();
    // 下载到本地的第三方头像文件
    public File file;

    public void login(final Activity activity, LoginPlatform platform, final ThirdAccountCase thirdAccountCase, LoginListener listener) {
        this.listener = listener;
        helper = getOrCreateHelper(platform);
        // A platform with no helper makes login return without telling the listener anything.
        if (helper == null) return;

        helper.login(activity, thirdAccountCase, new LoginCallback() {
            // 授权过程中的异常
            @Override
            public void onError(LoginPlatform platform, int requestCode, Throwable throwable) {
                notifyError(platform, requestCode, throwable.getMessage());
            }

            @Override
            public void onAuthorized(LoginPlatform platform) {
                notifyAuthorized(platform);
            }

            // 取消授权
            @Override
            public void onCancel(LoginPlatform platform, int requestCode) {
                // Cancellation is reported as an error with the message "user cancel";
                // LoginListener.onCancel is never called by this class.
                notifyError(platform, requestCode, "user cancel");
            }

            @Override
            public void onComplete(LoginPlatform platform, int requestCode, Map<String, String> map) {
                String userId = null, userName = null, token = null, headerUrl = null, gender = null;
                // 0 未知，1 男，2 女
                int sex = 0;

                if (map != null) {
                    userId = map.get("userId");
                    userName = map.get("userName");
                    token = map.get("token");
                    headerUrl = map.get("headerUrl");
                    gender = map.get("gender");
                    // Gender is matched against the activity's localized male and female strings,
                    // so it maps to 1 or 2 only when the text is exactly equal; anything else
                    // stays 0.
                    if (!TextUtils.isEmpty(gender)) {
                        if (activity.getString(R.string.male).equals(gender)) {
                            sex = 1;
                        } else if (activity.getString(R.string.female).equals(gender)) {
                            sex = 2;
                        }
                    }
                    // 保存头像，再登录
                    saveHeaderAndLogin(activity, platform, thirdAccountCase, userId, userName, token, headerUrl, sex);
                } else {
                    // A null map is reported as an error, and no avatar download starts.
                    notifyError(platform, requestCode, "result Empty");
                }
            }
        });
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (helper != null) {
            helper.onActivityResult(requestCode, resultCode, data);
        }
    }

    public void onThirdActivityResult(final Activity context, int requestCode, int resultCode, ThirdAccountCase thirdAccountCase, Intent data) {
        if (helper != null) {
            helper.onLoginResult(context, requestCode, resultCode, thirdAccountCase, data);
        }
    }

    public void release() {
        // Clearing the listener makes an upload that is still running finish silently, since
        // notifyLoginResult checks the listener for null.
        if (listener != null) {
            listener = null;
        }
        if (helper != null) {
            helper.release();
            helper = null;
        }
    }

    public final LoginHelper getOrCreateHelper(LoginPlatform loginPlatform) {
        LoginHelper helper = null;
        // Any platform other than FACEBOOK uses the Google key. The switch creates helpers only
        // for GOOGLE and FACEBOOK; for anything else it returns null without caching.
        String key = loginPlatform == LoginPlatform.FACEBOOK ? keyFacebook : keyGoogle;
        if (helperCache.containsKey(key)) {
            return helperCache.get(key);
        }

        switch (loginPlatform) {
            case GOOGLE:
                helper = new GoogleLoginHelper();
                break;
            case FACEBOOK:
                helper = new FacebookLoginHelper();
                break;
        }
        if (helper != null) {
            helperCache.put(key, helper);
        }
        return helper;
    }

    public final void notifyError(LoginPlatform platform, int requestCode, String errorMsg) {
        if (listener != null) {
            // Wraps the message in a new Throwable, so cancellations, empty results and helper
            // errors all arrive through onError2.
            listener.onError2(platform, requestCode, new Throwable(errorMsg));
        }
    }

    public final void notifyAuthorized(LoginPlatform platform) {
        if (listener != null) {
            listener.onAuthorized(platform);
        }
    }

    /**
     * Arguments go through in order, so the value passed as userId reaches the listener parameter
     * named token.
     */
    public final void notifyLoginResult(LoginPlatform platform, ThirdAccountCase thirdAccountCase, int stateCode, String userName, String userId, String headerUrl, int sex, String thirdAccessId) {
        if (listener != null) {
            listener.onLoginResult(platform, thirdAccountCase, stateCode, userName, userId, headerUrl, sex, thirdAccessId);
        }
    }

    public interface LoginListener {
        void onAuthorized(LoginPlatform platform);

        /**
         *
         * @param platform           第三方平台
         * @param nickName           第三方平台昵称
         * @param token              第三方平台id
         * @param thirdHeaderUrl       第三方平台头像
         * @param sex            第三方平台性别
         * @param thirdAccessId      第三方平台token
         */
        void onLoginResult(LoginPlatform platform, ThirdAccountCase thirdAccountCase, int stateCode, String nickName, String token, String thirdHeaderUrl, int sex, String thirdAccessId);

        void onError2(LoginPlatform platform, int requestCode, Throwable error);

        void onCancel(LoginPlatform platform, int requestCode);

    }

    /**
     * Downloads the avatar, uploads it through CacheManager, then reports on Scheduler.mainThread().
     * The emitter only ever calls onNext or onError, so onComplete below never runs.
     */
    public final void saveHeaderAndLogin(Context context, final LoginPlatform platform, final ThirdAccountCase thirdAccountCase, final String userId, final String userName, final String token, String headerUrl, final int gender) {
        Logger3.log(tag, "startSaveHeaderLocal ");
        // The chain runs in three stages: the emitter delivers the saved file, the map uploads it
        // on Scheduler.io() and returns its URL, and the observer reports on
        // Scheduler.mainThread().
        CallbackObservable.create(new ObservableOnSubscribe<File>() {
            @Override
            public void subscribe(final ObservableEmitter<File> emitter) throws Exception {
                Logger3.log(tag, "subscribe thread :" + Thread.currentThread().getName());

                // The download runs on a new thread of its own, so the emitter is called from that
                // thread rather than from Scheduler.io().
                HeaderSaveRunnable saveThirdHeaderRunnable = new HeaderSaveRunnable(context, headerUrl, new HeaderSaveListener() {
                    @Override
                    public void onSaved(File fileHeader) {
                        Logger3.log(tag, "saveThirdHeaderRunnable saveSuccessful");
                        emitter.onNext(fileHeader);
                    }

                    @Override
                    public void onSaveFailed() {
                        Logger3.log(tag, "saveThirdHeaderRunnable saveFailed");
                        emitter.onError(new Throwable("save thirdHeaderUrlFailed "));
                    }
                });
                // A separate thread is needed because the Glide load in HeaderSaveRunnable blocks
                // until the image arrives.
                new Thread(saveThirdHeaderRunnable).start();
            }
        })
                .subscribeOn(Scheduler.io())
                .observeOn(Scheduler.io())
                .map(new Function<File, String>() {
                    @Override
                    public String apply(File file) throws Exception {
                        String headerOssUrl = null;
                        if (file != null && file.exists()) {
                            Logger3.log(tag, "uploadHeaderOss   filePath:" + file.getAbsolutePath() + " thread: " + Thread.currentThread().getName());
                            // The file's MD5 names the object, so the same image maps to the same
                            // key, and an empty digest falls back to the current time in millis.
                            // For example, digest ab12 gives getObjectKey("ab12.png").
                            String name = Md5Utils.getFileMd5(file);
                            String key;
                            if (TextUtils.isEmpty(name)) {
                                key = System.currentTimeMillis() + "";
                            } else {
                                key = name;
                            }
                            String ossKey = CacheManager.getInstance().getObjectKey(key + ".png");
                            // A one-element array lets the anonymous callback write a result that
                            // this method reads back after the call returns.
                            final String[] ossPath = new String[1];
                            try {
                                CacheManager.getInstance().ossUploadImageSync(file.getAbsolutePath(), ossKey, false, new OssUploadCallback() {
                                    @Override
                                    public void onFailure(String filePath, int id, OssUploadResult reason) {

                                    }

                                    @Override
                                    public void onSuccess(String filePath, int id) {
                                        Logger3.log(tag, "ossUploadImageSync success thread:" + Thread.currentThread().getName());
                                        ossPath[0] = CacheManager.getInstance().getUrlPrefix() + ossKey;
                                    }

                                    @Override
                                    public void onProgress(long totalSize, long currentSize) {

                                    }
                                });

                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            // Only onSuccess fills the slot, so a failed upload or a caught
                            // exception leaves headerOssUrl null, which is the value this function
                            // then returns.
                            headerOssUrl = ossPath[0];
                        }
                        return headerOssUrl;
                    }
                })
                .subscribeOn(Scheduler.io())
                .observeOn(Scheduler.mainThread())
                .subscribe(new StreamObserver<String>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        Logger3.log(tag, "loginWithThirdPart  onSubscribe  " + Thread.currentThread().getName());
                    }

                    @Override
                    public void onNext(String thirdHeaderOssPath2) {
                        Logger3.log(tag, "loginWithThirdPart  start  " + thirdHeaderOssPath2 + " Thread :" + Thread.currentThread().getName());
                        // State code 1 reports the uploaded avatar URL, and the token goes last,
                        // into thirdAccessId.
                        notifyLoginResult(platform, thirdAccountCase, 1, userName, userId, thirdHeaderOssPath2, gender, token);
                    }

                    @Override
                    public void onError(Throwable e) {
                        Logger3.log(tag, "loginWithThirdPart  Error : " + e.toString() + " thread " + Thread.currentThread().getName());
                        // State code 2 still reports the login, but with the platform's original
                        // avatar URL, since no upload result exists.
                        notifyLoginResult(platform, thirdAccountCase, 2, userName, userId, headerUrl, gender, token);
                    }

                    @Override
                    public void onComplete() {
                        Logger3.log(tag, "loginWithThirdPart  onComplete  ");
                    }
                });
    }

    /**
     * Downloads one image URL to a JPEG file in the header directory and reports the outcome
     * through its listener.
     */
    public class HeaderSaveRunnable implements Runnable {

        public final Context context;
        public final String url;
        public final HeaderSaveListener callback;

        public HeaderSaveRunnable(Context context, String url, HeaderSaveListener callback) {
            this.context = context;
            this.url = url;
            this.callback = callback;
        }

        @Override
        public void run() {
            Bitmap bitmap = null;
            File file = null;
            try {
                // Passing Integer.MIN_VALUE for both sizes is Glide's Target.SIZE_ORIGINAL, so the
                // image loads at full size. get blocks this thread until the load finishes, and
                // disk caching is turned off for this load.
                bitmap = Glide.with(context)
                        .asBitmap()
                        .load(url)
                        .diskCacheStrategy(DiskCacheStrategy.NONE)
                        .submit(Integer.MIN_VALUE, Integer.MIN_VALUE).get();

                if (bitmap != null) {
                    File headerFileDir = StoragePaths.getHeaderDir(context);
                    // The name is current millis followed by the uid. The result is written into
                    // a local file owned by this runnable, which saveHeaderAndLogin's pipeline
                    // later reads through its own parameter.
                    String name = System.currentTimeMillis() + UserInfo.getInstance().uid + ".jpg";
                    file = new File(headerFileDir, name);

                    FileOutputStream out = null;
                    try {
                        out = new FileOutputStream(file);
                        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
                        out.flush();
                    } catch (Exception e) {
                        e.printStackTrace();
                    } finally {
                        out.close();
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                // Placed in finally so the listener hears exactly one outcome per run, even when
                // loading or writing throws. Success needs a bitmap and an existing file.
                if (bitmap != null && file != null && file.exists()) {
                    callback.onSaved(file);
                } else {
                    callback.onSaveFailed();
                }
            }
        }
    }

    /**
     * Receives the single outcome of a HeaderSaveRunnable, called on the thread that runs it.
     */
    public interface HeaderSaveListener {
        void onSaved(File file);

        void onSaveFailed();
    }
}
