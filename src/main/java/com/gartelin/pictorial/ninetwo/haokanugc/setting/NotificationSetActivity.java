/*
 * Builds one switch row for each entry of TYPES in the page's container, then asks the server for
 * the saved states and sets the matching rows. A tap sends that type's state to the server at
 * once. If the server refuses or the network fails, revert puts the row back and a toast explains.
 * The switches map, keyed by the same type strings as TYPES, links server answers and reverts to
 * their rows.
 */
package com.gartelin.pictorial.ninetwo.haokanugc.setting;

import android.os.Bundle;
import android.util.TypedValue;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.coui.appcompat.couiswitch.COUISwitch;
import com.gartelin.pictorial.ninetwo.base.Base92Activity;
import com.gartelin.pictorial.ninetwo.haokanugc.beans.AbortNotify;
import com.gartelin.pictorial.ninetwo.haokanugc.beans.ResponseBody_OperateResponseBody;
import com.gartelin.pictorial.ninetwo.http.models.AppConfigModel;
import com.hk.ugc.R;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import unnamed.ConfigType;
import unnamed.DataCallback;
import unnamed.DimenUtil;
import unnamed.ToastUtil;

/**
 * In-app notification settings (shown while the system lets the app notify): one switch per kind
 * of message, each kept on the server as the switch of its type (key type + "OnOff"). A switch
 * flips at once and flips back when the server refuses.
 */
public class NotificationSetActivity extends Base92Activity {
    /** The kinds of notification, by server switch type, with their labels. */
    public static final Map<String, Integer> TYPES = new LinkedHashMap<>();

    static {
        // The LinkedHashMap keeps insertion order, so the rows appear as like, comment, follow,
        // letter.
        TYPES.put("like", R.string.acct_notify_like);
        TYPES.put("comment", R.string.acct_notify_comment);
        TYPES.put("follow", R.string.acct_notify_follow);
        TYPES.put("letter", R.string.acct_notify_letter);
    }

    public final Map<String, COUISwitch> switches = new LinkedHashMap<>();
    public final AppConfigModel configModel = new AppConfigModel();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.acct_switch_page);
        ((TextView) findViewById(R.id.title)).setText(R.string.acct_notification_settings);
        findViewById(R.id.btn_back_id).setOnClickListener(v -> finish());
        LinearLayout container = findViewById(R.id.acct_switch_container);
        for (Map.Entry<String, Integer> type : TYPES.entrySet()) {
            COUISwitch row = new COUISwitch(this);
            row.setText(type.getValue());
            row.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
            row.setMinHeight(DimenUtil.dp(this, 56));
            int padding = DimenUtil.dp(this, 16);
            row.setPadding(padding, 0, padding, 0);
            // Unknown kinds count as on until the server says otherwise.
            row.setChecked(true);
            // The listener passes whatever isChecked returns when the click is handled, and revert
            // treats that as the requested state. setChecked called from code does not fire click
            // listeners, so loading or reverting sends nothing back to the server.
            row.setOnClickListener(v -> setSwitch(type.getKey(), row.isChecked()));
            container.addView(row);
            switches.put(type.getKey(), row);
        }
        loadSwitches();
    }

    public final void loadSwitches() {
        configModel.getAllConfigList(ConfigType.LOGIN, this, new DataCallback<List<AbortNotify>>() {
            @Override
            public void onDataSucess(List<AbortNotify> list) {
                // Entries whose onOffType is not a key of switches are skipped. An onOff of 1
                // means on, and any other value means off.
                for (AbortNotify notify : list) {
                    COUISwitch row = switches.get(notify.onOffType);
                    if (row != null) {
                        row.setChecked(notify.onOff == 1);
                    }
                }
            }
        });
    }

    public final void setSwitch(String type, boolean on) {
        // The config key is the type plus "OnOff", so "like" becomes "likeOnOff", with the value 1
        // for on and 0 for off.
        configModel.operateConfigList(this, type, type + "OnOff", on ? 1 : 0, new DataCallback<ResponseBody_OperateResponseBody>() {
            @Override
            public void onDataSucess(ResponseBody_OperateResponseBody body) {
                // The switch already shows the state the server has now taken.
            }

            @Override
            public void onDataFailed(String msg) {
                revert(type, on);
                ToastUtil.showToast(NotificationSetActivity.this, msg);
            }

            @Override
            public void onNetError() {
                revert(type, on);
                ToastUtil.showNetError(NotificationSetActivity.this);
            }
        });
    }

    public final void revert(String type, boolean on) {
        COUISwitch row = switches.get(type);
        // The row is set to the opposite of the requested state, which is what it showed before
        // the tap. This happens only while the activity still exists, because the answer may
        // arrive after the page is closed.
        if (row != null && !hasBeenDestroyed()) {
            row.setChecked(!on);
        }
    }
}
