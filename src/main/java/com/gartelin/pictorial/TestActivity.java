/*
 * A test screen with one button per action: it launches this package's privacy and user-agreement
 * screens by intent action, turns a preference switch off, opens the settings screen, reads every
 * row of the provider's image list into ImgRowBean objects on a background thread, or starts the
 * home action and closes itself a second later. onCreate wires each button to onClick and
 * registers one ContentObserver on four provider URIs, which only logs changes; onDestroy
 * unregisters it. Click text read from the provider goes through getClickText, which applies a
 * preference switch and a default value.
 */
package com.gartelin.pictorial;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.database.ContentObserver;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;

import com.gartelin.pictorial.http.img.Img;
import com.gartelin.pictorial.ninetwo.base.Base92Activity;
import com.gartelin.pictorial.provider.PictorialProvider;

import java.util.List;
import java.util.Random;

import unnamed.BackgroundTask;
import unnamed.DeepLinkUtil;
import unnamed.ImgRowBean;
import unnamed.Logger2;
import androidx.annotation.Nullable;
import unnamed.PrefsUtils;
import unnamed.StringUtils;

public class TestActivity extends Base92Activity implements View.OnClickListener {
    public static final String TAG2 = "TestActivity";

    /**
     * Created in onCreate and set back to null in onDestroy after unregistering, so it is
     * unregistered at most once.
     */
    private UriChangeObserver uriChangeObserver;

    /**
     * A null or empty list returns "0". A single image always gives index 0; for three images
     * nextInt(3) picks 0, 1 or 2 with equal chance.
     */
    public final String pickRandomImageId(List<Img> images) {
        String currentImageId = "0";
        if (images != null && images.size() > 0) {
            int route;
            if (images.size() - 1 > 0) {
                route = new Random().nextInt(images.size());
            } else {
                route = 0;
            }
            if (images.size() > route) {
                currentImageId = images.get(route).imageId;
            }
        }
        return currentImageId;
    }

    /**
     * A static helper that calls getClickText on the given activity; pullImgs goes through it.
     */
    public static String resolveClickText(TestActivity testActivity, Context context, String text) {
        return testActivity.getClickText(context, text);
    }

    public final String getClickText(Context context, String text) {
        // The switch defaults to true when it has never been stored. When enabled, an empty text
        // becomes "more", so "" gives "more" and "Buy" stays "Buy"; when disabled, the result is
        // "" whatever the input.
        if (PrefsUtils.isClickTextEnabled(context, true)) {
            if (StringUtils.isEmpty(text)) {
                text = "more";
            }
            return text;
        }
        Logger2.debug(TAG2, "getClickText false");
        return "";
    }


    public final void launchIntentAction(String action) {
        // The activity is started from a new thread rather than from the UI thread.
        new Thread(new BackgroundTask.SafeRunnable() {
            @Override
            public void rundo() {
                Intent intent = new Intent();
                // SINGLE_TOP reuses the target activity when it is already at the top of its task
                // instead of creating another instance.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                intent.setAction(action);
                // Limits intent resolution to this app's own package, so the action never opens
                // another app.
                intent.setPackage(getPackageName());
                startActivity(intent);
            }
        }).start();
    }

    public final void startHomeAction(String action) {
        new Thread(new BackgroundTask.SafeRunnable() {
            @Override
            public void rundo() {
            }
        }).start();
    }

    public final void printData() {
        new Thread(new BackgroundTask.SafeRunnable() {
            @Override
            public void rundo() {
            }
        }).start();
    }

    public final void pullImgs() {

        new Thread(new Runnable() {
            @Override
            @SuppressLint("Range")
            public void run() {
                try {
                    // Queries every row and column of the image list, with no selection or sort
                    // order.
                    Cursor query = getContentResolver().query(PictorialProvider.IMAGE_LIST_URI, null, null, null, null);
                    try {
                        // A null cursor ends the thread after a warning; it returns before any
                        // close call, since there is no cursor to close.
                        if (query == null) {
                            Logger2.warn(TAG2, "pullImgs cursor is null,no data");
                            return;
                        } else if (!query.moveToFirst()) {
                            Logger2.warn(TAG2, "pullImgs moveToFirst return false");
                        } else {
                            // Each row is mapped column by column by name, and the backup deep
                            // link is always set to an empty string.
                            do {
                                ImgRowBean imgRowBean = new ImgRowBean();
                                imgRowBean.setImageId(query.getString(query.getColumnIndex("imageId")));
                                imgRowBean.setVersion(query.getString(query.getColumnIndex("version")));
                                imgRowBean.setMediaType(query.getInt(query.getColumnIndex("mediaType")));
                                imgRowBean.setFilePath(query.getString(query.getColumnIndex("filePath")));
                                imgRowBean.setFileUri(Uri.parse(query.getString(query.getColumnIndex("fileUri"))));
                                String clickText = query.getString(query.getColumnIndex("clickText"));
                                imgRowBean.setPullUpText(query.getString(query.getColumnIndex("pullUpText")));
                                // The click text goes through getClickText's preference switch and
                                // default instead of being stored raw.
                                imgRowBean.setClickText(TestActivity.this.resolveClickText(TestActivity.this,getApplicationContext(), clickText));
                                imgRowBean.setClickUrl(query.getString(query.getColumnIndex("clickUrl")));
                                imgRowBean.setBackupDeepLink("");
                                imgRowBean.setDeepLink(query.getString(query.getColumnIndex("deepLink")));
                                imgRowBean.setTitle(query.getString(query.getColumnIndex("title")));
                                imgRowBean.setContent(query.getString(query.getColumnIndex("content")));
                                imgRowBean.setTitleColor(query.getString(query.getColumnIndex("titleColor")));
                                imgRowBean.setTitleSize(query.getInt(query.getColumnIndex("titleSize")));
                                imgRowBean.setContentSize(query.getInt(query.getColumnIndex("contentSize")));
                                imgRowBean.setContentColor(query.getString(query.getColumnIndex("contentColor")));
                                imgRowBean.setMoreBtnIcon(query.getInt(query.getColumnIndex("moreBtnIcon")));
                                imgRowBean.setMoreBtnPressedIcon(query.getInt(query.getColumnIndex("moreBtnPressedIcon")));
                                imgRowBean.setMoreBtnPadding(query.getInt(query.getColumnIndex("moreBtnPadding")));
                                imgRowBean.setMoreBtnColor(query.getString(query.getColumnIndex("moreBtnColor")));

                                imgRowBean.setBannerBackgroundColor(query.getInt(query.getColumnIndex("bannerBackgroundColor")));

                                imgRowBean.setSourceName(query.getString(query.getColumnIndex("sourceName")));

                            } while (query.moveToNext());
                        }
                    } catch (Throwable e1) {
                        // If mapping throws, the cursor is closed here; a failure of close is kept
                        // as a suppressed exception on the first one, and the first one is then
                        // rethrown.
                        if (query != null) {
                            try {
                                query.close();
                            } catch (Throwable e2) {
                                e1.addSuppressed(e2);
                            }
                        }
                        throw e1;
                    }
                    // The normal close, reached after the last row or after an empty result.
                    query.close();
                } catch (Exception e) {
                    // Exceptions from the query, the mapping or close are logged and end the
                    // thread; a rethrown Error is not caught by this catch.
                    Logger2.error(TAG2, "query exception", e);
                }

            }
        }).start();
    }

    @Override
    @SuppressLint("NonConstantResourceId")
    public void onClick(View view) {

        switch (view.getId()) {
            case R.id.close_hk_switch:
                PrefsUtils.setHkSwitchEnabled(getApplicationContext(), false);
                break;
            case R.id.launch_privacy:
                launchIntentAction("android.intent.action.PICTORIAL_PRIVACYSTATEMENT");
                break;
            case R.id.launch_userageement:
                launchIntentAction("android.intent.action.PICTORIAL_USERAGREEMENT");
                break;
            case R.id.print_data:
                printData();
                break;
            case R.id.pull_imgs:
                pullImgs();
                break;
            case R.id.launch_setting_activity:
                DeepLinkUtil.launchSettingActivity(this, this, false);
                break;
            case R.id.launch_home_activity:
                startHomeAction(getPackageName() + ".pictorial.action.START_PICTURE_MODE");
                // finish runs on the UI thread 1000 ms after the click, through the decor view's
                // message queue; the action thread is started before it.
                getWindow().getDecorView().postDelayed(new BackgroundTask.SafeRunnable() {
                    @Override
                    public void rundo() {
                        finish();
                    }
                }, 1000);
                break;
            default:
                // Any other view id that reaches this listener throws, so a new button needs its
                // own case here.
                throw new IllegalStateException("Unexpected value: " + view.getId());
        }

    }

    /**
     * Only logs each change it is told about; it does not reload any data.
     */
    public static class UriChangeObserver extends ContentObserver {
        public UriChangeObserver(Handler handler) {
            super(handler);
        }

        @Override
        public void onChange(boolean selfChange, @Nullable Uri uri) {
            super.onChange(selfChange, uri);
            // A null uri is logged as an empty string.
            Logger2.debug(TAG2, "selfChange:" + selfChange + " uri: " + (uri==null ? "" : uri.toString()));
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pic_test_activity);
        findViewById(R.id.launch_home_activity).setOnClickListener(this);
        findViewById(R.id.launch_setting_activity).setOnClickListener(this);
        findViewById(R.id.pull_imgs).setOnClickListener(this);
        findViewById(R.id.close_hk_switch).setOnClickListener(this);
        findViewById(R.id.launch_privacy).setOnClickListener(this);
        findViewById(R.id.launch_userageement).setOnClickListener(this);
        findViewById(R.id.print_data).setOnClickListener(this);
        // No handler is given, so onChange is called directly instead of being posted through a
        // Handler.
        uriChangeObserver = new UriChangeObserver(null);
        // With notifyForDescendants false, only changes notified on these exact URIs are logged,
        // not changes on URIs below them; the same observer serves all four URIs.
        getContentResolver().registerContentObserver(PictorialProvider.IMAGE_LIST_URI, false, uriChangeObserver);
        getContentResolver().registerContentObserver(PictorialProvider.UNLOCK_NOTIFICATION_URI, false, uriChangeObserver);
        getContentResolver().registerContentObserver(PictorialProvider.POPBACK_ANIMATION_URI, false, uriChangeObserver);
        getContentResolver().registerContentObserver(PictorialProvider.AUTO_PLAY_URI, false, uriChangeObserver);
    }

    @Override
    public void onDestroy() {
        if (uriChangeObserver != null) {
            getContentResolver().unregisterContentObserver(uriChangeObserver);
            uriChangeObserver = null;
        }
        super.onDestroy();
    }

}
