/*
 * Settings activity that places an AdvSettingFragment into the shared fragment container and
 * overrides the inherited clearPageEvents.
 */
package com.gartelin.pictorial.setting;

import android.os.Bundle;

import com.gartelin.pictorial.R;
import com.gartelin.pictorial.ninetwo.base.Base92Activity;

import unnamed.AdvSettingFragment;

public class AdvSettingActivity extends Base92Activity {
    /**
     * Empty body, so any call to it does nothing in this activity.
     */
    @Override
    public void clearPageEvents() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.pic_activity_container);

        helper = AdvSettingFragment.newInstance("AdvSettingFragment");
        getSupportFragmentManager().beginTransaction().replace(R.id.fragment_container, helper).commit();

    }
}
