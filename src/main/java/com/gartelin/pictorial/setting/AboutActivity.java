/*
 * Settings screen that places an AboutFragment, created with the string AboutFragment, into the
 * shared fragment container layout, keeping it in the inherited helper field.
 */
package com.gartelin.pictorial.setting;

import android.os.Bundle;

import com.gartelin.pictorial.R;
import com.gartelin.pictorial.ninetwo.base.Base92Activity;

import unnamed.AboutFragment;

public class AboutActivity extends Base92Activity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.pic_activity_container);

        helper = AboutFragment.newInstance("AboutFragment");
        getSupportFragmentManager().beginTransaction().replace(R.id.fragment_container, helper).commit();
    }
}
