package unnamed;

import com.alibaba.sdk.android.oss.OSSClient;
import com.alibaba.sdk.android.oss.common.auth.OSSStsTokenCredentialProvider;
import com.gartelin.netmodule.basebeans.BaseBean;
import com.gartelin.pictorial.ninetwo.haokanugc.beans.ResponseBody_OssSts;
import com.gartelin.pictorial.ninetwo.http.models.ApiRequests;

import java.io.IOException;

/**
 * The cloud-storage client of the signed-in account, built from the temporary credentials the
 * server hands out for that account. They are fetched when first needed and again once they are
 * about to expire or the account changed.
 */
public final class OssManager {

    public static final String TAG = "OssManager";
    /** Credentials this close to their expiry are fetched again. */
    public static final long EXPIRY_MARGIN_MS = 5 * 60 * 1000L;

    private static ResponseBody_OssSts credentials;
    private static OSSClient client;

    private OssManager() {
    }

    /** Fetches the credentials in the background, so the first upload need not wait for them. */
    public static void init() {
        BackgroundTask.execute(() -> {
            try {
                getClient();
            } catch (Exception e) {
                Logger3.log(TAG, "init failed: " + e.getMessage());
            }
        });
    }

    /** Forgets the credentials; the next upload fetches them for the current account. */
    public static synchronized void reset() {
        credentials = null;
        client = null;
    }

    /**
     * The account changed (signed in or out): the old credentials are dropped and those of the
     * current account fetched. Blocks, so it runs off the main thread.
     */
    public static void dismissLoading() {
        reset();
        try {
            getClient();
        } catch (Exception e) {
            Logger3.log(TAG, "reload failed: " + e.getMessage());
        }
    }

    public static synchronized OSSClient getClient() throws Exception {
        ResponseBody_OssSts sts = getCredentials();
        if (client == null) {
            client = new OSSClient(AppContextHolder.getContext(), sts.endpoint,
                    new OSSStsTokenCredentialProvider(sts.accessKeyId, sts.accessKeySecret, sts.securityToken));
        }
        return client;
    }

    public static synchronized ResponseBody_OssSts getCredentials() throws Exception {
        if (credentials == null || credentials.expiration - EXPIRY_MARGIN_MS < System.currentTimeMillis()) {
            credentials = fetch();
            client = null;
        }
        return credentials;
    }

    public static String getBucketName() throws Exception {
        return getCredentials().bucketName;
    }

    /** Where uploaded objects are read from: the endpoint and bucket, ending in "/". */
    public static String getUrlPrefix() throws Exception {
        ResponseBody_OssSts sts = getCredentials();
        String endpoint = sts.endpoint.endsWith("/") ? sts.endpoint : sts.endpoint + "/";
        return endpoint + sts.bucketName + "/";
    }

    private static ResponseBody_OssSts fetch() throws Exception {
        final Object[] outcome = new Object[1];
        ApiRequests.api().getOssSts(ApiRequests.userParams())
                .subscribe(new SimpleObserver<BaseBean<ResponseBody_OssSts>>() {
                    @Override
                    public void onSubscribe(Disposable3 d) {
                    }

                    @Override
                    public void onNext(BaseBean<ResponseBody_OssSts> bean) {
                        outcome[0] = bean;
                    }

                    @Override
                    public void onError(Throwable e) {
                        outcome[0] = e;
                    }

                    @Override
                    public void onComplete() {
                    }
                });
        if (outcome[0] instanceof Throwable) {
            throw new IOException("credentials request failed", (Throwable) outcome[0]);
        }
        @SuppressWarnings("unchecked")
        BaseBean<ResponseBody_OssSts> bean = (BaseBean<ResponseBody_OssSts>) outcome[0];
        ResponseBody_OssSts sts = bean == null ? null : bean.getBody();
        if (sts == null || (bean.getHeader() != null && bean.getHeader().resCode != 0) || sts.status != 0
                || sts.accessKeyId == null || sts.endpoint == null || sts.bucketName == null) {
            throw new IOException("credentials refused: " + (sts == null ? "no body" : sts.status + " " + sts.err));
        }
        Logger3.log(TAG, "credentials until " + sts.expiration);
        return sts;
    }
}
