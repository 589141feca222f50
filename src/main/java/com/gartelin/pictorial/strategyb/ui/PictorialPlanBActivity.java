package com.gartelin.pictorial.strategyb.ui;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.format.DateFormat;

import com.gartelin.pictorial.ninetwo.base.Base92Activity;

import java.util.Date;

import unnamed.ViewCardItemBinding;

/**
 * The main screen in card mode (plan b): a card showing the lock-screen clock over the picture
 * area, with the row of the user's own photos; tapping the photos opens the user's gallery
 * wallpapers to pick from. Opened from a scheme ("fromtype_scheme"), the gallery opens at once.
 */
public class PictorialPlanBActivity extends Base92Activity {
    public static final String KEY_FROM_SCHEME = "fromtype_scheme";
    private static final long CLOCK_TICK_MS = 1000L;

    public ViewCardItemBinding binding;
    private final Handler clockHandler = new Handler(Looper.getMainLooper());
    private final Runnable clockTick = new Runnable() {
        @Override
        public void run() {
            updateClock();
            clockHandler.postDelayed(this, CLOCK_TICK_MS);
        }
    };

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        binding = ViewCardItemBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        binding.llPhotos.setOnClickListener(v -> openGallery(false));
        if (bundle == null && getIntent().getBooleanExtra(KEY_FROM_SCHEME, false)) {
            openGallery(false);
        }
    }

    public void openGallery(boolean goGallerySelect) {
        if (!isFinishing() && !getSupportFragmentManager().isStateSaved()) {
            GalleryWallpaperDetailFragment.show3(getSupportFragmentManager(), goGallerySelect);
        }
    }

    public void updateClock() {
        Date now = new Date();
        binding.tvClockHour.setText(DateFormat.getTimeFormat(this).format(now));
        binding.tvClockDate.setText(DateFormat.getLongDateFormat(this).format(now));
    }

    @Override
    public void onResume() {
        super.onResume();
        clockHandler.post(clockTick);
    }

    @Override
    public void onPause() {
        clockHandler.removeCallbacks(clockTick);
        super.onPause();
    }
}
