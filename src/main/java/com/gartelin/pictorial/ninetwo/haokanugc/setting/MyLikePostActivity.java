/*
 * Lists the posts the signed-in user has liked. It reuses the all-post layout with a localized
 * title and a back button that finishes, and hosts a LikeFragment in the frame layout, passing the
 * user id under the key "userId". With an empty user id it calls finish().
 */
package com.gartelin.pictorial.ninetwo.haokanugc.setting;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.gartelin.pictorial.R;
import com.gartelin.pictorial.ninetwo.base.Base92Activity;

import unnamed.LikeFragment;
import unnamed.MultiLangManager;
import unnamed.UserInfo;
import androidx.annotation.NonNull;

public class MyLikePostActivity extends Base92Activity {
    @Override
    public View getStatusBarView() {
        return findViewById(R.id.root_view);
    }

    public ImageView backButton;
    public TextView titleView;

    public final void initViews() {
        backButton = findViewById(R.id.back);
        titleView = findViewById(R.id.title);

        titleView.setText(MultiLangManager.getString("myLikePost", R.string.myLikePost));
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    public LikeFragment postFragment;

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        // Forwards the bundle to the fragment first, so its state goes in before the activity
        // saves its own.
        if (postFragment != null) {
            postFragment.onSaveInstanceState(outState);
        }
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_all_post_layout);
        if (TextUtils.isEmpty(UserInfo.getInstance().uid)) {
            finish();
        }

        initViews();

        // On recreation the restored fragment is picked up from the frame, so a second one is not
        // added on top of it.
        if (savedInstanceState != null) {
            postFragment = (LikeFragment) getSupportFragmentManager().findFragmentById(R.id.frame_layout);
        }
        // Covers both a fresh start and a restore where no fragment was found in the frame; the
        // new fragment gets the current uid.
        if (postFragment == null) {
            Bundle bundle = new Bundle();
            postFragment = new LikeFragment();
            bundle.putString("userId", UserInfo.getInstance().uid);
            postFragment.setArguments(bundle);
            getSupportFragmentManager().beginTransaction().add(R.id.frame_layout, postFragment).commit();
        }
    }
}
