/*
 * Checks a nickname and shows a localized toast for the first rule it breaks: empty, longer than
 * 30 characters, or containing a space, line separator, @ or #. It returns true when the nickname
 * is invalid and false when it passes.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;

import com.hk.ugc.R;

/**
 * 昵称校验工具类
 */
public class NicknameValidator {

    public static final int MAX_NICKNAME_LENGTH = 30;

    /**
     * 校验昵称合法性
     *
     * @param context 上下文
     * @param nickname 待校验的昵称
     * @return true 表示校验失败（非法），false 表示校验通过
     */
    public static boolean validateNickname(Context context, String nickname) {
        if (TextUtils.isEmpty(nickname)) {
            String tip = MultiLangManager.getString("nickNameEmpty", R.string.nickNameEmpty);//昵称为空
            ToastUtil.show(context, tip);
            return true;
        }

        // length() counts UTF-16 code units, so a character outside the Basic Multilingual Plane
        // counts as two toward the limit.
        if (nickname.length() > MAX_NICKNAME_LENGTH) {
            String tip = MultiLangManager.getString("nickNameTooLong", R.string.nickNameTooLong);//昵称过长
            ToastUtil.show(context, tip);
            return true;
        }

        // Only the platform line separator is checked, which is \n on Android.
        boolean isInvalidFormat = nickname.contains(" ") ||
                nickname.contains(System.lineSeparator()) ||
                nickname.contains("@") ||
                nickname.contains("#");

        if (isInvalidFormat) {
            String tip = MultiLangManager.getString("nickNameFormatError", R.string.nickNameFormatError);//昵称格式错误
            ToastUtil.show(context, tip);
            return true;
        }

        return false;
    }
}
