/*
 * Holds its own copy of the intervals. Each show builds a new list dialog whose row labels come
 * from ShowModelUtils, and tapping a row reports that row's interval to the listener. The last
 * dialog built is kept, so isShowing and dismiss act on it alone.
 */
package unnamed;

import android.app.Activity;
import android.app.AlertDialog;

import com.gartelin.pictorial.ninetwo.haokanugc.beans.CarouselTimeBean;

import java.util.ArrayList;
import java.util.List;

/**
 * The list of wallpaper change intervals to pick from; the picked interval (minutes) goes to the
 * listener.
 */
public class TimeSelectPopup {

    public interface OnTimeSelectListener {
        void onTimeSelect(int time);
    }

    public final Activity activity;
    public List<CarouselTimeBean> timeBeans = new ArrayList<>();
    public OnTimeSelectListener listener;
    public AlertDialog dialog;

    public TimeSelectPopup(Activity activity, List<CarouselTimeBean> timeBeans) {
        this.activity = activity;
        setData(timeBeans);
    }

    public void setOnTimeSelectListener(OnTimeSelectListener listener) {
        this.listener = listener;
    }

    /**
     * Takes effect at the next show.
     */
    public void setData(List<CarouselTimeBean> timeBeans) {
        // Copies the list, so null becomes empty and later edits to the caller's list do not reach
        // the popup.
        this.timeBeans = timeBeans == null ? new ArrayList<>() : new ArrayList<>(timeBeans);
    }

    public boolean isShowing() {
        return dialog != null && dialog.isShowing();
    }

    public void show() {
        String[] labels = new String[timeBeans.size()];
        for (int i = 0; i < labels.length; i++) {
            labels[i] = ShowModelUtils.getTimeIntervalText(activity, timeBeans.get(i).getTime());
        }
        // Each call builds a new dialog, and the field then refers only to that one.
        dialog = new AlertDialog.Builder(activity)
                .setItems(labels, (d, which) -> {
                    // The listener is read at tap time, so one set after show still receives the
                    // pick.
                    if (listener != null) {
                        listener.onTimeSelect(timeBeans.get(which).getTime());
                    }
                })
                .create();
        dialog.show();
    }

    public void dismiss() {
        if (dialog != null) {
            dialog.dismiss();
        }
    }
}
