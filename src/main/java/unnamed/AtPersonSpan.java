/*
 * Draws a mention in a fixed color without underline, and on tap opens PersonalCenterActivity for
 * the mentioned user, passing the user id under KEY_UID. onClick does nothing when the bean is
 * null, is not TYPE_PERSON, or has an empty user id.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.style.ClickableSpan;
import android.view.View;

import com.gartelin.pictorial.ninetwo.haokanugc.account.AtPersonKeyWordBean;
import com.gartelin.pictorial.ninetwo.haokanugc.account.PersonalCenterActivity;

/**
 * A mention in a text, drawn as a link without underline. Tapping a mention of a person opens that
 * person's page.
 */
public class AtPersonSpan extends ClickableSpan {
    public static final int MENTION_COLOR = 0xFF4A90E2;

    public final Context context;
    public final AtPersonKeyWordBean bean;

    public AtPersonSpan(Context context, AtPersonKeyWordBean bean) {
        this.context = context;
        this.bean = bean;
    }

    @Override
    public void onClick(View widget) {
        if (bean == null || bean.type != AtPersonKeyWordBean.TYPE_PERSON || TextUtils.isEmpty(bean.userId)) {
            return;
        }
        Intent intent = new Intent(context, PersonalCenterActivity.class);
        intent.putExtra(PersonalCenterActivity.KEY_UID, bean.userId);
        // Starting an activity from a context that is not an Activity needs
        // FLAG_ACTIVITY_NEW_TASK.
        if (!(context instanceof android.app.Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        ds.setColor(MENTION_COLOR);
        // The mention color replaces the default link color, and the underline is turned off.
        ds.setUnderlineText(false);
    }
}
