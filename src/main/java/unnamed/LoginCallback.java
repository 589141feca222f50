package unnamed;

import java.util.Map;

/**
 * Outcome of one platform's sign-in, reported by a {@link LoginHelper}. requestCode is one of the
 * LoginHelper.INSERT_LOGIN_* codes. On completion the map holds userId, userName, token, headerUrl
 * and gender of the platform's user.
 */
public interface LoginCallback {
    void onError(LoginPlatform platform, int requestCode, Throwable throwable);

    void onAuthorized(LoginPlatform platform);

    void onCancel(LoginPlatform platform, int requestCode);

    void onComplete(LoginPlatform platform, int requestCode, Map<String, String> map);
}
