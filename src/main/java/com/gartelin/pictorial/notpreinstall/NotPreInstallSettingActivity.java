/*
 * Reuses the inherited settings screen, then hides the account, blacklist, lock screen,
 * notification, recommendation, cache, feedback, data and exit rows and their divider lines, so
 * only the parent's other entries stay visible.
 */
package com.gartelin.pictorial.notpreinstall;

import android.os.Bundle;
import android.view.View;

import com.gartelin.pictorial.R;
import com.gartelin.pictorial.ninetwo.haokanugc.setting.SettingActivity;

public class NotPreInstallSettingActivity extends SettingActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The parent must build the layout first; each lookup below assumes the id exists in it,
        // since a null view would throw on setVisibility.
        super.onCreate(savedInstanceState);
        findViewById(R.id.user_edit_layout).setVisibility(View.GONE);
        findViewById(R.id.blacklist_layout).setVisibility(View.GONE);
        findViewById(R.id.lockscreen_layout).setVisibility(View.GONE);
        findViewById(R.id.user_account).setVisibility(View.GONE);
        findViewById(R.id.notification_manager).setVisibility(View.GONE);
        findViewById(R.id.personal_recommend_manager).setVisibility(View.GONE);
        findViewById(R.id.clear_cache).setVisibility(View.GONE);
        findViewById(R.id.user_feedback).setVisibility(View.GONE);
        findViewById(R.id.mydatas).setVisibility(View.GONE);

        // GONE rather than INVISIBLE, so the hidden rows and separators take up no space.
        findViewById(R.id.app_exit).setVisibility(View.GONE);
        findViewById(R.id.split_line_1).setVisibility(View.GONE);
        findViewById(R.id.split_line_2).setVisibility(View.GONE);
        findViewById(R.id.split_line_3).setVisibility(View.GONE);
        findViewById(R.id.split_line_4).setVisibility(View.GONE);
        findViewById(R.id.split_line_5).setVisibility(View.GONE);
        findViewById(R.id.split_line_6).setVisibility(View.GONE);
        findViewById(R.id.split_line_7).setVisibility(View.GONE);
        findViewById(R.id.split_line_mydatas).setVisibility(View.GONE);

    }

}
