package unnamed;

import android.content.Context;
import android.text.TextUtils;

import com.gartelin.database.tables.DBTemporaryAccount;
import com.gartelin.netmodule.basebeans.BaseBean;
import com.gartelin.pictorial.ninetwo.haokanugc.beans.DetailPageBean;
import com.gartelin.pictorial.ninetwo.haokanugc.beans.ResponseBody_Login;

import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The guest account of this device, which the feed plan pulls its lock-screen pictures with, and
 * those pictures (kept by ImageDao).
 */
public final class GuestLoginHelper {

    public static final String TAG = "GuestLoginHelper";

    private GuestLoginHelper() {
    }

    /**
     * Signs the device in as a guest (the server hands the same device its guest back) and keeps
     * the account as the device's temporary account. While nobody is signed in, the guest becomes
     * the current user. Blocks for the request; throws when it fails or the server refuses it.
     */
    public static void login(Context context) throws Exception {
        Map<String, Object> params = new HashMap<>();
        params.put("deviceId", DeviceInfo.getDeviceId());
        final Object[] outcome = new Object[1];
        RetrofitHelper.getInstance().createService(ApiService.class).registerGuest(params)
                .subscribe(new SimpleObserver<BaseBean<ResponseBody_Login>>() {
                    @Override
                    public void onSubscribe(Disposable3 d) {
                    }

                    @Override
                    public void onNext(BaseBean<ResponseBody_Login> bean) {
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
        if (outcome[0] instanceof Exception) {
            throw (Exception) outcome[0];
        }
        if (outcome[0] instanceof Throwable) {
            throw new IOException((Throwable) outcome[0]);
        }
        @SuppressWarnings("unchecked")
        BaseBean<ResponseBody_Login> bean = (BaseBean<ResponseBody_Login>) outcome[0];
        ResponseBody_Login body = bean == null ? null : bean.getBody();
        if (body == null || (bean.getHeader() != null && bean.getHeader().resCode != 0)
                || body.status != 0 || TextUtils.isEmpty(body.userId)) {
            throw new IOException("guest login refused: " + (body == null ? "no body" : body.status));
        }
        Logger2.info(TAG, "guest login uid " + body.userId + ", new " + body.newUser);

        GenericDao<DBTemporaryAccount, Long> dao = new GenericDao<>(context, DBTemporaryAccount.class);
        List<DBTemporaryAccount> saved = dao.queryByField("userId", body.userId);
        DBTemporaryAccount account = saved.isEmpty() ? new DBTemporaryAccount() : saved.get(0);
        account.userId = body.userId;
        account.token = body.token;
        dao.createOrUpdate(account);

        UserInfo user = UserInfo.getInstance();
        if (TextUtils.isEmpty(user.token) || user.isGuest) {
            user.uid = body.userId;
            user.token = body.token;
            user.nickname = body.nickname;
            user.headUrl = body.headUrl;
            user.isGuest = true;
            user.save(context, true, false);
        }
    }

    /** The pictures the feed plan keeps for the lock screen. */
    public static List<DetailPageBean> getGuestList(Context context) {
        return ImageDao.getInstance().loadAllImgs(context);
    }

    public static List<DetailPageBean> getGuestBeans(Context context) {
        return getGuestList(context);
    }

    public static void removeByGroupId(Context context, String groupId) throws Exception {
        ImageDao.getInstance().deleteById(context, groupId);
    }
}
