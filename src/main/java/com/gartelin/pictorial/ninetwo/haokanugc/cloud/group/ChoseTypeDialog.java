/*
 * A centered dialog that offers two radio choices and reports the picked one. The ChoseType
 * decides whether the title and both buttons show the order strings or the range strings. The int
 * selection uses 1 for the first button and 2 for the second. Tapping a button checks it, passes
 * the current type and that code to the listener, then dismisses. The constructor and refresh only
 * store type and selection until views exist, so onCreate applies them again once the layout is
 * inflated.
 */
package com.gartelin.pictorial.ninetwo.haokanugc.cloud.group;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.gartelin.pictorial.R;

import unnamed.AppState;
import unnamed.MultiLangManager;
import androidx.annotation.NonNull;

public class ChoseTypeDialog extends Dialog implements View.OnClickListener {

    public static enum ChoseType {
        TYPE_CHOSE_RANGE, TYPE_CHOSE_ORDER
    }

    private RadioGroup radioGroup;
    private ChoseType type;
    /**
     * 1 checks the home button and any other value checks the both button; onClick reports only 1
     * or 2.
     */
    private int selected;
    private OnChoseListener listener;
    private RadioButton homeRadio;
    private RadioButton bothRadio;
    private TextView titleView;

    public interface OnChoseListener {
        void onTypeChosen(ChoseType type, int selected);
    }

    public void setListener(OnChoseListener listener) {
        this.listener = listener;
    }

    // 设置当前选中的状态
    private void updateRadioSelection() {
        // A stored value of 0 or 2 falls into the else branch and checks the second button.
        if (selected == 1) {
            if (homeRadio != null) {
                homeRadio.setChecked(true);
            }
        } else {
            if (bothRadio != null) {
                bothRadio.setChecked(true);
            }
        }
    }

    /**
     * The views stay null until onCreate runs, so a refresh before show only stores the new state
     * and these guards skip the text updates.
     */
    private void updateTexts() {
        if (type == ChoseType.TYPE_CHOSE_ORDER) {
            if (homeRadio != null) {
                homeRadio.setText(MultiLangManager.getString("postOrderReverse", R.string.postOrderReverse));
            }
            if (bothRadio != null) {
                bothRadio.setText(MultiLangManager.getString("postOrderRandom", R.string.postOrderRandom));
            }
            if (titleView != null) {
                titleView.setText(MultiLangManager.getString("albumShowOrder", R.string.albumShowOrder));
            }
        } else {
            if (homeRadio != null) {
                homeRadio.setText(MultiLangManager.getString("postRangeChoseRecent", R.string.postRangeChoseRecent));
            }
            if (bothRadio != null) {
                bothRadio.setText(MultiLangManager.getString("postRangeChoseAll", R.string.postRangeChoseAll));
            }
            if (titleView != null) {
                titleView.setText(MultiLangManager.getString("albumShowScope", R.string.albumShowScope));
            }
        }
    }

    /**
     * Only the state is stored here; the views are looked up in onCreate.
     */
    public ChoseTypeDialog(@NonNull Context context, ChoseType type, int selected) {
        super(context, R.style.MyDialog);
        this.type = type;
        this.selected = selected;
    }

    /**
     * On a dialog that is already showing, this swaps the labels and selection in place without
     * recreating views.
     */
    public void refresh(ChoseType type, int selected) {
        this.type = type;
        this.selected = selected;
        updateTexts();
        updateRadioSelection();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // The codes 1 and 2 sent here match the values updateRadioSelection reads, so passing a
        // result back into refresh restores the same check. The dialog is dismissed even when no
        // listener is set.
        if (id == R.id.radio_home) {
            if (listener != null) {
                homeRadio.setChecked(true);
                listener.onTypeChosen(type, 1);
            }
            dismiss();
        } else if (id == R.id.radio_both) {
            if (listener != null) {
                bothRadio.setChecked(true);
                listener.onTypeChosen(type, 2);
            }
            dismiss();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_chose_type_layout);

        radioGroup = findViewById(R.id.chose_type_radio_group);
        homeRadio = findViewById(R.id.radio_home);
        bothRadio = findViewById(R.id.radio_both);
        titleView = findViewById(R.id.chose_type_title);

        homeRadio.setOnClickListener(this);
        bothRadio.setOnClickListener(this);

        // 初始化时设置文本和选中状态
        updateTexts();
        updateRadioSelection();

        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                radioGroup.check(checkedId);
            }
        });
        setCanceledOnTouchOutside(true);

        // For a screenWidth of 1080, 1080 * 0.82 = 885.6, which the cast truncates to 885 pixels.
        int width = (int) (AppState.screenWidth * 0.82);
        WindowManager.LayoutParams attributes = getWindow().getAttributes();
        attributes.gravity = Gravity.CENTER;
        attributes.width = width;
        getWindow().setAttributes(attributes);
    }
}
