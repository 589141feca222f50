package com.gartelin.pictorial.setting;

import android.os.Bundle;

import com.gartelin.pictorial.R;
import com.gartelin.pictorial.ninetwo.base.Base92Activity;

import unnamed.PictorialSettingFragment;

/**
 * The pictorial settings page, opened by the action DeepLinkUtil.ACTION_PICTORIAL_SETTING (from
 * the app or the lock-screen host). Hosts PictorialSettingFragment in the shared
 * pic_activity_container layout; the fragment reads the opening intent's extras.
 */
public class PictorialSettingActivity extends Base92Activity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.pic_activity_container);

        PictorialSettingFragment fragment = PictorialSettingFragment.newInstance("PictorialSettingFragment");
        fragment.setIntent(getIntent());
        helper = fragment;
        getSupportFragmentManager().beginTransaction().replace(R.id.fragment_container, helper).commit();
    }
}
