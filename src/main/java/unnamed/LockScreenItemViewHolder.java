/*
 * Footer view holder for a lock-screen item that shows a delete button and asks for confirmation
 * before reporting a deletion. The constructor inflates the layout, lifts the delete button off
 * the bottom edge and wires its click to the confirm dialog. bind later stores the item fetched
 * from the listener together with its position. Confirming the dialog hands those stored values
 * back to the listener, so a click before any bind stored an item shows no dialog.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.gartelin.pictorial.ninetwo.base.Base92Activity;
import com.gartelin.pictorial.ninetwo.haokanugc.beans.DetailPageBean;
import com.hk.ugc.R;

public class LockScreenItemViewHolder extends LoadMoreAdapter.FooterHolder {
    public Base92Activity activity;
    public PageEventListener listener;
    public String lockScreenKey;
    public DetailPageBean detailBean;
    public int position;

    public LockScreenItemViewHolder(Base92Activity activity, ViewGroup parent, String lockScreenKey, PageEventListener listener) {
        super(LayoutInflater.from(activity).inflate(R.layout.layout_lock_screen_base_item, parent, false));
        this.activity = activity;
        this.listener = listener;
        this.lockScreenKey = lockScreenKey;
        ImageView btn_delete = itemView.findViewById(R.id.iv_delete_current_lock_screen);
        ConstraintLayout.LayoutParams componentParams= (ConstraintLayout.LayoutParams) btn_delete.getLayoutParams();
        // The margin is computed once, at construction, so it reflects whether this key was the
        // current lock screen at that moment, not at bind time.
        componentParams.setMargins(0, 0, 0, getBottomMargin(activity));
        btn_delete.setLayoutParams(componentParams);

        TextView tv_dec = itemView.findViewById(R.id.tv_dec);
        tv_dec.setTextSize(15);

        btn_delete.setVisibility(View.VISIBLE);
        btn_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showDeleteDialog();
            }
        });
    }

    @Override
    public void bind(int position) {
        super.bind(position);
        // Without a listener the stored item and position keep their earlier values, so if bind
        // never stored an item, showDeleteDialog does nothing.
        if (listener == null) return;
        detailBean = listener.getItem(position);
        this.position = position;
    }

    public final int getBottomMargin(Context context) {
        boolean navigationHidden = DeviceCompat.isNavigationBarHidden();

        // The extra 50dp applies only when this holder's key equals the key currently being set.
        int bottomMargin = isCurrentLockScreen() ? DimenUtil.getDimensionPixelSize(context, R.dimen.dp_50) : 0;

        int margin;
        // Hidden navigation bar: 30dp plus any current-screen extra. Otherwise the bar height is
        // added too, e.g. 0 + 30dp + bar height for a non-current item.
        if (navigationHidden) {
            margin = bottomMargin + DimenUtil.getDimensionPixelSize(context, R.dimen.dp_30);
        } else {
            margin = bottomMargin + DimenUtil.getDimensionPixelSize(context, R.dimen.dp_30) + new DeviceCompat(activity).getNavigationBarHeight(context);
        }

        return margin;
    }

    // 判断自己是否是当前正在设置的锁屏
    public final boolean isCurrentLockScreen() {
        return StringUtils.isEqual(lockScreenKey, AppEventReporter.getInstance().currentLockScreenKey);
    }

    /**
     * 删除确认弹出框
     */
    public final void showDeleteDialog() {

        // Both a bound item and the activity are needed to show the dialog and report the
        // deletion.
        if (detailBean == null) return;
        if (activity == null) return;

        TipDialog tipDialog = new TipDialog(activity);
        tipDialog.setTitleText(MultiLangManager.getString("deleteImgTitle", R.string.deleteImgTitle));
        tipDialog.setContentText(MultiLangManager.getString("deleteImgContent", R.string.deleteImgContent));
        tipDialog.setOnClickListener(new TipDialog.TipDialogListener() {
            @Override
            public void onCancel() {

            }

            @Override
            public void onSure() {
                if (listener != null) {
                    listener.onDeleteItem(position, detailBean);
                }
            }
        });
        tipDialog.show();
    }

}
