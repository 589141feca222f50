/*
 * Shows a two-page swipe intro that the user leaves by the skip text or the button on the second
 * page. Both ways record the guide step and open the slide screen. If the policy is not yet
 * accepted, a policy dialog also gates startup. Agreeing initializes the application and sends a
 * statistics event; disagreeing offers an exit dialog that ends the process on confirm. Static
 * helpers let other screens launch it.
 */
package com.gartelin.pictorial.ninetwo.haokanugc.guide;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

import com.gartelin.libbanner.Banner;
import com.gartelin.pictorial.R;
import com.gartelin.pictorial.base.PictorialApp;
import com.gartelin.pictorial.ninetwo.base.Base92Activity;
import com.gartelin.pictorial.ui.slide.PictorialSlideActivity;

import java.util.ArrayList;
import java.util.List;

import unnamed.AppEventReporter;
import unnamed.AppState;
import unnamed.BannerCreator;
import unnamed.ExitDialog;
import unnamed.HandlerHolder;
import unnamed.MultiLangManager;
import unnamed.PrefsUtils;
import unnamed.StatisticsEvent;
import unnamed.StatusBarUtils;

public class GuideOpen92Activity extends Base92Activity {
    public ExitDialog exitDialog;

    private void applyTransparentStatusBar() {
        StatusBarUtils.applyStyle(getWindow(), Color.TRANSPARENT, false);
    }

    public static boolean startGuideOpen(Context context, boolean isFinishActivity) {
        // Returns true when startActivity does not throw; any exception is printed and reported as
        // false.
        try {
            Intent intent = new Intent(context, GuideOpen92Activity.class);
            context.startActivity(intent);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Opens this guide while it has not been gone through (guide state 1 marks it done), unless
     * the app was opened by a link. True when the guide was opened, so the caller can close.
     */
    public static boolean checkShowGuide(Context context, boolean fromScheme) {
        if (fromScheme || PrefsUtils.getGuideState(context, 0) == 1) {
            return false;
        }
        return startGuideOpen(context, true);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_guide_open_92);

        // The values 1 and 2 are page keys for GuideBannerAdapter, which inflates the first layout
        // for 1 and the second for anything else.
        List<Integer> resList = new ArrayList<>();
        resList.add(1);
        resList.add(2);
        Banner banner = findViewById(R.id.guide_banner);
        // Without autoplay or looping, the user swipes forward and stops on the last page.
        banner.setAutoPlay(false)
                .setLoop(false)
                .setIndicatorRes(R.drawable.shape_banner_checked_with_bai, R.drawable.shape_banner_unchecked_with_bai_40)
                .setPages(resList, new GuideBannerAdapter())
                .start();
        findViewById(R.id.tv_skip_92).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goToSlide();
            }
        });

        if (!AppState.policyAccepted) {
            showPolicyDialog(new PolicyCallback() {
                @Override
                public void onAgree() {
                    if (PictorialApp.instance != null) {
                        PictorialApp.instance.initializeApp();
                        new StatisticsEvent().setAction("94").send();
                    }
                }

                @Override
                public void onDisagree() {
                    // The dialog is built once and reused, and the isShowing check keeps repeated
                    // refusals from stacking copies.
                    if (exitDialog == null) {
                        exitDialog = new ExitDialog(GuideOpen92Activity.this, "",
                                MultiLangManager.getString("exitAfterClose", R.string.exitAfterClose),
                                MultiLangManager.getString("cancel", R.string.cancel),
                                MultiLangManager.getString("sure", R.string.sure),
                                true, new ExitDialog.Listener() {
                            @Override
                            public void onCancelClick(View v) {
                            }

                            @Override
                            public void onConfirmClick(View v) {
                                System.exit(0);
                            }
                        });
                    }
                    if (!exitDialog.isShowing()) exitDialog.show();
                }
            });
        }
    }

    @Override
    public void applyWindowInsets() {
        // Posted to the main handler so the transparent status bar style is applied after the
        // current main-thread work finishes.
        HandlerHolder.mainHandler.post(new Runnable() {
            @Override
            public void run() {
                applyTransparentStatusBar();
            }
        });
    }

    public class GuideBannerAdapter implements BannerCreator<Integer> {

        @Override
        public View createBannerView(Context context, int position, Integer integer) {
            LayoutInflater layoutInflater = LayoutInflater.from(context);
            View bannerView;
            // Inflated with no parent; only the second page wires a button, which leads to
            // goToSlide.
            if (integer == 1) {
                bannerView = layoutInflater.inflate(R.layout.guide_open_92_item1, null);
            } else {
                bannerView = layoutInflater.inflate(R.layout.guide_open_92_item2, null);
                bannerView.findViewById(R.id.rl_go_select_wallpaper).setOnClickListener(v -> goToSlide());
            }

            return bannerView;
        }
    }

    public final void goToSlide() {
        // The guide step is saved before the slide screen starts; passing 0, 0 removes the
        // transition animation when this screen finishes.
        PrefsUtils.setGuideStep(getApplicationContext(), 1);
        startActivity(new Intent(this, PictorialSlideActivity.class));
        finish();
        overridePendingTransition(0, 0);
    }

    @Override
    public String getSimpleClassName() {
        // Reports this screen under the reporter's guide92Page name.
        return AppEventReporter.getInstance().guide92Page;
    }
}
