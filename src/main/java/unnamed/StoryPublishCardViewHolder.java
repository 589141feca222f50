/*
 * Shows a "create story" card as a list footer. bind sets the upload button to open the publish
 * screen and the close button to show a popup offering "no prompt" or "feedback". The popup is
 * built on the first close tap and then reused. The "no prompt" path goes through
 * NoPromptClickListener and RecordCloseCallback, which call back into this holder's listener,
 * popupWindow and showFailToast. getHostActivity returns null when the context is not a live
 * Base92Activity, so callers skip UI work.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.gartelin.pictorial.ninetwo.base.Base92Activity;
import com.gartelin.pictorial.ninetwo.haokanugc.beans.DetailPageBean;
import com.gartelin.pictorial.ninetwo.haokanugc.publish.PublishSelectActivity;
import com.hk.ugc.R;

public class StoryPublishCardViewHolder extends LoadMoreAdapter.FooterHolder {

    public final View uploadButton;
    public final ImageView closeButton;
    /**
     * The item for the current position; it is passed to the listener when the card is closed.
     */
    public DetailPageBean pageBean;
    public final Context context;
    /**
     * null until the first showClosePopup call, which builds it once.
     */
    public PopupWindow popupWindow;
    public TextView noPromptView;
    public TextView userFeedbackView;
    public View rootView;
    public final ItemListener callback;
    /**
     * Set through setListener; a recorded close reaches the page only when this is not null.
     */
    public PublishCardListener listener;

    public StoryPublishCardViewHolder(Base92Activity activity, ViewGroup parent, ItemListener itemListener) {
        super(LayoutInflater.from(activity).
                inflate(R.layout.cv_story_publish_card, parent, false));
        this.context = activity;
        this.callback = itemListener;
        // The holder is handed to itemListener before its views are looked up, so onHolderCreated
        // finds uploadButton and closeButton still null.
        if (itemListener != null) {
            itemListener.onHolderCreated(this);
        }
        uploadButton = itemView.findViewById(R.id.tv_upload_btn);
        closeButton = itemView.findViewById(R.id.iv_close);
        rootView = itemView.findViewById(R.id.rl_root);
        closeButton.setColorFilter(activity.getResources().getColor(R.color.white));

        View bottomView = itemView.findViewById(R.id.ll_bottom);
        // The cast requires ll_bottom to sit inside a RelativeLayout; otherwise it throws
        // ClassCastException.
        ViewGroup.MarginLayoutParams layoutParams = (RelativeLayout.LayoutParams) bottomView.getLayoutParams();
        // The bottom margin is 90dp on large screens and 110dp on others.
        if (DeviceCompat.isLargeScreen()) {
            layoutParams.setMargins(0, 0, 0, DimenUtil.getPixelSize(activity, R.dimen.dp_90));
        } else {
            layoutParams.setMargins(0, 0, 0, DimenUtil.getPixelSize(activity, R.dimen.dp_110));
        }
        bottomView.setLayoutParams(layoutParams);
    }

    @Override
    public void bind(int position) {
        super.bind(position);
        // bind uses callback without a null check, so a holder built with a null itemListener
        // throws here.
        pageBean = callback.getItem(position);
        // With no item for this position, bind returns before setting any click listener.
        if(pageBean == null)
            return;

        uploadButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(context instanceof  Base92Activity) {
                    trackClick(position, "SlideImagePage", "Create");
                    PublishSelectActivity.startWithTagAndBurial((Base92Activity) context, null, null, "createcard");
                }
            }
        });

        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showClosePopup(position);
            }
        });

    }

    public final Base92Activity getHostActivity() {
        if (context != null && context instanceof Base92Activity) {
            Base92Activity activity = (Base92Activity) context;
            // Returns null while the activity is finishing, so callers skip toasts and keyboard
            // calls.
            return activity != null && !activity.isFinishing() ? activity : null;
        }

        return null;
    }

    public final void trackClick(int position, String page, String element) {
        // The position is reported one-based; position 0 is sent as 1.
        AppEventReporter.getInstance().reportImageClick("slide", "createcard", position + 1,
                new EventBuilder().setElementName(element).setPageName(page).build());
    }

    public void setListener(PublishCardListener listener) {
        this.listener = listener;
    }

    /**
     * 点击关闭按钮时弹出弹窗，让用户对创作故事功能选择一次选择
     */
    public final void showClosePopup(int position) {
        trackClick(position, "SlideImagePage", "Close");
        //埋点
        AppEventReporter.getInstance().reportPopShow(new EventBuilder().setPopName("CreateClosePop").build());
        // The popup and its listeners are built only on the first call, so NoPromptClickListener
        // keeps the position from that call.
        if (popupWindow == null) {
            View contentView = LayoutInflater.from(context).
                    inflate(R.layout.layout_popup_window_publish_card, null);
            noPromptView = contentView.findViewById(R.id.tv_no_prompt);
            userFeedbackView = contentView.findViewById(R.id.tv_user_feedback);
            // A focusable popup receives key events, and a tap outside it dismisses it.
            popupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
            popupWindow.setTouchable(true);
            popupWindow.setTouchInterceptor(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    return false;
                    // 这里如果返回true的话，touch事件将被拦截
                    // 拦截后 PopupWindow的onTouchEvent不被调用，这样点击外部区域无法dismiss
                }
            });
            noPromptView.setOnClickListener(new NoPromptClickListener(this, position));
            userFeedbackView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //埋点
                    AppEventReporter.getInstance().reportPopClick(new EventBuilder()
                            .setPageName("CreateClosePop").setElementName("Feedback").build());
                    // Hides the keyboard for the whole window before the popup closes.
                    Base92Activity activity = getHostActivity();
                    if (activity != null) CommonUtil.hideSoftInput(activity.getWindow().getDecorView());

                    try {
                        popupWindow.dismiss();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        }

        int[] location = new int[2];
        closeButton.getLocationInWindow(location);
        // Shown below the close button and raised by 5dp, so the popup overlaps its anchor
        // slightly.
        popupWindow.showAsDropDown(closeButton, 0, -DimenUtil.getPixelSize(context, R.dimen.dp_5));
    }

    /**
     * Called from RecordCloseCallback when the status is non-zero. The message is looked up by the
     * key "failOperate", with the string resource passed as the second argument.
     */
    public final void showFailToast() {
        try {
            Base92Activity activity = getHostActivity();
            if (activity != null)
                ToastUtil.showToast(activity,
                        MultiLangManager.getString("failOperate", R.string.failOperate));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
