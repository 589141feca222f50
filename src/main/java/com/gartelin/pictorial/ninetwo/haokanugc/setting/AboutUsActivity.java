package com.gartelin.pictorial.ninetwo.haokanugc.setting;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.gartelin.pictorial.PictorialAppHost;
import com.gartelin.pictorial.R;
import com.gartelin.pictorial.ninetwo.base.Base92Activity;

import unnamed.AnalyticsHelper;
import unnamed.CommonUtil;
import unnamed.MultiLangManager;

public class AboutUsActivity extends Base92Activity implements View.OnClickListener, View.OnLongClickListener {

	@Override
	public View getStatusBarView() {
		return findViewById(R.id.constraint);
	}

	public TextView descView;
	public CheckBox checkBox;

	public int longPressCount;
	public int imageClickCount;

	@SuppressLint("SetTextI18n")
	public final void initViews() {
		TextView title = findViewById(R.id.title);
		title.setText(MultiLangManager.getString("about", R.string.about));
		title.setOnLongClickListener(this);
		final TextView copyRight = findViewById(R.id.tv_copy_right);
		TextView aboutUsVerson = findViewById(R.id.tv_about_us_version);
		aboutUsVerson.setText("version V5.9.3.1");
		((TextView) findViewById(R.id.center_txt)).setText(new PictorialAppHost().getLabel(this));
		if ("com.gartelin.pictorial".equals(CommonUtil.getCachedPackageName(this))) {
			copyRight.setText(R.string.copyright);
		} else {
			copyRight.setText(R.string.copyright_92);
		}
		findViewById(R.id.back).setOnClickListener(this);
		findViewById(R.id.iv_about_us_img).setOnClickListener(this);
		descView = findViewById(R.id.tv_desc);
	}

	@SuppressLint("NonConstantResourceId")
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.back:
				onBackPressed();
				break;
			case R.id.iv_about_us_img:
				imageClickCount++;
				break;
		}
	}

	// The second long press shows the debug info, the third one hides it again.
	@Override
	public boolean onLongClick(View v) {
		// The counter cycles 0→1 with nothing shown, 1→2 with the debug text shown, and 2→0 with
		// it hidden. Every branch returns true, so the long press is consumed and no click fires
		// after it.
		if (longPressCount < 1) {
			longPressCount++;
			return true;
		} else if (longPressCount > 1) {
			longPressCount = 0;
			hideDescription();
			return true;
		} else {
			longPressCount++;
			showDescription(getDebugInfo());
			return true;
		}
	}

	public static final int MAX_TAP_COUNT = 10;

	/**
	 * descView is assigned in initViews, so this only works after onCreate has set the layout.
	 */
	public void showDescription(String description) {
		descView.setText(description);
		descView.setVisibility(View.VISIBLE);
	}

	public String getDebugInfo() {
		return "packageName:" + getPackageName() + "\n versioncode : " + CommonUtil.getAppVersionCode(this)
				+ "\n pid : " + AnalyticsHelper.INSTANCE.getPid();
	}

	public void hideDescription() {
		descView.setVisibility(View.GONE);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_about_us);
		initViews();
	}


	@Override
	public void onBackPressed() {
		super.onBackPressed();
		// Runs after super so the left-to-right animation replaces the default exit transition.
		overridePendingTransition(R.anim.activity_in_left2right, R.anim.activity_out_left2right);
	}
}
