/*
 * Shows preview items full-screen in a ViewPager with a "current / total" counter, or shows a view
 * the caller supplies, inside a dialog that back presses and outside touches do not close.
 * showImages or showWithView copies the config into the shared PreviewHolder and calls showDialog.
 * showDialog starts loading the start image, then either rebuilds the pages in an existing view or
 * adds the fragment with showNow. onCreateView inflates the layout once, and initListeners and
 * initPager create the PreviewPageController and adapter. The listeners put on the holder switch
 * pager touch and window fullscreen flags during gestures. The flags dismissResult,
 * dismissRequested and notifyOnDismiss decide where the dismiss listener is called, and onDismiss
 * resets the holder for the next show.
 */
package com.gartelin.pictorial.ninetwo.views.preview;

import androidx.annotation.RequiresApi;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.Lifecycle;
import androidx.viewpager.widget.ViewPager;

import com.gartelin.pictorial.R;

import unnamed.OnPreviewDismissListener;
import unnamed.PreviewSourceProvider;
import unnamed.WindowHelper;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RestrictTo;

@RestrictTo(RestrictTo.Scope.LIBRARY)
public class PhotoPreviewDialog extends DialogFragment {
    /**
     * Tag that showNow registers the fragment under.
     */
    public static final String FRAGMENT_TAG = "PhotoPreview:59bd2d0f-8474-451d-9bee-3cca00182b31";

    /**
     * Created once in the constructor and reset in onDismiss, so the same holder is reused each
     * time this instance is shown.
     */
    @NonNull
    public PreviewHolder previewHolder;
    public FrameLayout rootView;
    public NoTouchExceptionViewPager viewPager;
    public TextView indicatorView;
    public FrameLayout customContainer;

    /**
     * Set just before showNow and cleared in onDismiss, so a second showDialog call before
     * dismissal takes the in-place rebuild branch.
     */
    public boolean shown;
    /**
     * True from onDismiss until onCreateView builds the pages again; while true, dismissPreview
     * does nothing.
     */
    public boolean dismissed;
    /**
     * Set only when dismissPreview actually calls dismissAllowingStateLoss; onDismiss calls the
     * listener only when this is set.
     */
    public boolean dismissRequested;
    /**
     * Null means no dismissal has started, true means one was started, and false is set by
     * onDestroyView when the view went away without one; onCreateView reads it to choose between
     * building pages and dismissing.
     */
    public Boolean dismissResult;
    /**
     * Seeded from config.startIndex and updated on every page selection; the counter text is built
     * from it.
     */
    public int currentIndex = 0;
    public PreviewPageController pageController;
    private ViewPager.OnPageChangeListener pageChangeListener;
    /**
     * dismissPreview sets this from its argument and onDismiss restores it to true.
     */
    public boolean notifyOnDismiss = true;

    /**
     * Passes the custom container, not the clicked view, to the configured handler; returns false
     * (not consumed) when no handler is set.
     */
    private boolean handleLongClick(View view) {
        if (previewHolder.config.longClickHandler != null) {
            return previewHolder.config.longClickHandler.handle(customContainer);
        }

        return false;
    }

    /**
     * Caches the drawable on the holder before forwarding it, so code that reads the holder later
     * still sees an image that loaded before it attached a listener.
     */
    private void onImageLoaded(Drawable loadedImg) {
        previewHolder.loadedDrawable = loadedImg;
        PreloadImageView.DrawableLoadListener drawableLoadListener = previewHolder.loadListener;
        if (drawableLoadListener != null) {
            drawableLoadListener.onDrawableLoaded(loadedImg);
        }
    }

    /**
     * Returns early if a dismissal has already started, the dialog is already dismissed, or the
     * lifecycle is below CREATED. While the page controller is animating, only dismissResult and
     * notifyOnDismiss are recorded and the dialog stays open.
     */
    public void dismissPreview(boolean callbackListener) {
        if (dismissResult != null) return;
        if (dismissed) return;
        if (!getLifecycle().getCurrentState().isAtLeast(Lifecycle.State.CREATED)) return;
        dismissResult = true;
        notifyOnDismiss = callbackListener;
        if (pageController == null) {
            dismissRequested = true;
            dismissAllowingStateLoss();

        } else {
            if (!pageController.isAnimating()) {
                dismissRequested = true;
                dismissAllowingStateLoss();
            }
        }
    }

    public final void initListeners() {
        // Replaces any listeners from an earlier show, since the holder is reused.
        previewHolder.dismissListener = new PreviewPageController.PreviewDismissListener() {
            @Override
            public void onDismissConfirmed() {
                // Restores the window flags here only when fullscreenOnDismiss is off.
                if (!previewHolder.config.fullscreenOnDismiss) {
                    applyWindowFlags(false);
                }
                // Re-enables the paging that onStart turned off.
                viewPager.setTouchEnable(true);
                // A second confirmation for the same dismissal stops here, so
                // dismissAllowingStateLoss and the listener run once.
                if (dismissResult != null) return;
                dismissResult = true;
                OnPreviewDismissListener dismissListener = previewHolder.config.onDismissListener;
                dismissAllowingStateLoss();

                // This path does not set dismissRequested, so the listener is called here rather
                // than in onDismiss.
                if (dismissListener != null && notifyOnDismiss) {
                    dismissListener.onDismiss();
                }
            }

            @Override
            public void onDismissCancelled() {
                if (previewHolder.config.fullscreenOnDismiss) {
                    applyWindowFlags(false);
                }
            }

            @Override
            public void onStart() {
                // Blocks page swipes while the dismiss gesture runs.
                viewPager.setTouchEnable(false);
            }
        };

        previewHolder.gestureListener = new PreviewPageController.PreviewGestureListener() {
            @Override
            public void onGestureMove() {
                if (previewHolder.config.fullscreenOnShow) {
                    applyWindowFlags(true);
                }
            }

            @Override
            public void onGestureEnd() {
                if (!previewHolder.config.fullscreenOnShow) {
                    applyWindowFlags(true);
                }
                viewPager.setTouchEnable(true);
            }

            @Override
            public void onStart() {
                viewPager.setTouchEnable(false);
            }
        };

        previewHolder.longClickListener = (v) -> handleLongClick(v);
    }

    /**
     * Returns early when config.fullscreen is unset, when the activity's fullscreen state already
     * equals it, or when there is no dialog window. Past those checks the two differ. isImmersive
     * applies the config value, and otherwise the window mirrors the activity. Example: config
     * false and activity fullscreen gives force-not-fullscreen when immersive, and FLAG_FULLSCREEN
     * again when restoring.
     */
    public final void applyWindowFlags(boolean isImmersive) {
        if (previewHolder.config.fullscreen == null) return;
        if (isFullscreen() == previewHolder.config.fullscreen) return;
        Dialog dialog = getDialog();
        if (dialog == null) return;
        Window window = dialog.getWindow();
        if (window == null) return;

        if (isImmersive) {
            if (previewHolder.config.fullscreen) {
                window.clearFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
                window.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
                View decorView = window.getDecorView();
                // The system UI flag is OR-ed onto the existing bits, so the decor view hides the
                // status bar without losing other visibility flags.
                decorView.setSystemUiVisibility(
                        decorView.getSystemUiVisibility() | View.SYSTEM_UI_FLAG_FULLSCREEN);
            } else {
                window.clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
                window.addFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
            }

        } else {
            if (isFullscreen()) {
                window.clearFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
                window.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
                View decorView = window.getDecorView();
                decorView.setSystemUiVisibility(
                        decorView.getSystemUiVisibility() | View.SYSTEM_UI_FLAG_FULLSCREEN);
            } else {
                window.clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
                window.addFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
            }
        }
    }

    /**
     * Builds a new controller on every call, so pages restart at config.startIndex.
     */
    public final void initPager() {
        currentIndex = previewHolder.config.startIndex;

        pageController = new PreviewPageController(this, currentIndex);

        indicatorView.setVisibility(View.VISIBLE);
        refreshIndicator();

        setupPager();
    }

    /**
     * Reads FLAG_FULLSCREEN from the host activity's window, and reports true when there is no
     * activity or window.
     */
    public boolean isFullscreen() {
        Activity activity = getActivity();
        if (activity == null || activity.getWindow() == null) return true;
        return (activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN)
                != 0;
    }

    /**
     * Always loads config.startIndex, not currentIndex. An index outside the items list (or no
     * list) still calls the loader, with a null item: for 3 items and start 5 the call is load(5,
     * null, view).
     */
    public final void loadCurrentImage(ImageView previewImg) {
        if (previewHolder.config.imageLoader == null) return;
        int startIndex = previewHolder.config.startIndex;
        if (previewHolder.config.items == null || startIndex >= previewHolder.config.items.size() || startIndex < 0) {
            previewHolder.config.imageLoader.load(startIndex, null, previewImg);
        } else {
            previewHolder.config.imageLoader.load(startIndex, previewHolder.config.items.get(startIndex), previewImg);
        }
    }

    public final void setupPager() {
        // Touch stays off until a gesture or dismiss callback turns it back on.
        viewPager.setTouchEnable(false);
        // Switches the pager's id between the two ids on every call, so two rebuilds in a row
        // never share an id.
        if (viewPager.getId() == R.id.view_pager_id) {
            viewPager.setId(R.id.view_pager_id_next);

        } else {
            viewPager.setId(R.id.view_pager_id);
        }

        PreviewPagerAdapter rightPagerAdapter = new PreviewPagerAdapter(pageController, previewHolder);
        // Removes the previous listener so repeated rebuilds don't stack listeners and report each
        // page change more than once.
        if (pageChangeListener != null) viewPager.removeOnPageChangeListener(pageChangeListener);
        viewPager.addOnPageChangeListener(pageChangeListener = new ViewPager.SimpleOnPageChangeListener(){
            @Override
            public void onPageSelected(int position) {
                currentIndex = position;
                pageController.onPageSelected(currentIndex);
                // refreshIndicator hides the counter for fewer than two items, so a hidden counter
                // is not refreshed.
                if (indicatorView.getVisibility() == View.VISIBLE) {
                    refreshIndicator();
                }

                if (null != previewHolder && null != previewHolder.config
                        && null != previewHolder.config.pageChangeListener) {
                    previewHolder.config.pageChangeListener.onPageChanged(previewHolder.config.pageChangeData, position);
                }
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }
        });
        // The adapter is set before setCurrentItem, so the index applies to the new pages.
        viewPager.setAdapter(rightPagerAdapter);
        viewPager.setCurrentItem(currentIndex);
    }

    public PhotoPreviewDialog() {
        // Not cancelable, so dismissal happens only through dismissPreview or the page
        // controller's dismiss callbacks.
        setCancelable(false);
        setStyle(STYLE_NO_TITLE, 0);
        previewHolder = new PreviewHolder();
    }

    public void showImages(Context context, FragmentManager fragmentManager, PreviewConfig config, PreviewSourceProvider dataProvider) {
        // A data provider and a content view never both stay set: each show method clears the
        // other.
        previewHolder.setConfig(config);
        previewHolder.contentView = null;
        previewHolder.dataProvider = dataProvider;
        showDialog(context, fragmentManager);
    }

    public void showWithView(Context context, FragmentManager fragmentManager, PreviewConfig config, View view) {
        previewHolder.setConfig(config);
        previewHolder.dataProvider = null;
        previewHolder.contentView = view;
        showDialog(context, fragmentManager);
    }

    /**
     * The image view is sized to the screen in pixels and is not attached here. Loading starts
     * before the dialog shows, so onImageLoaded can cache the drawable early. The state-saved
     * branch dismisses and returns. An instance that is already added or shown, and has a view,
     * rebuilds its pages in place. Otherwise showNow adds it.
     */
    public final void showDialog(Context context, FragmentManager fragmentManager) {
        PreloadImageView previewImg = new PreloadImageView(context);
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        previewImg.setLayoutParams(new ViewGroup.LayoutParams(metrics.widthPixels, metrics.heightPixels));

        previewImg.setDrawableLoadListener(drawable -> onImageLoaded(drawable));
        loadCurrentImage(previewImg);

        dismissResult = null;
        // Records whether the dialog was not on screen when this call began.
        previewHolder.dialogNotShowing = getDialog() == null || !getDialog().isShowing();
        if (isStateSaved()) {
            dismissAllowingStateLoss();
            return;

        } else {
            if (isAdded() || shown) {
                // Only DESTROYED is below INITIALIZED, so this dismisses a destroyed instance.
                if (!getLifecycle().getCurrentState().isAtLeast(Lifecycle.State.INITIALIZED)) {
                    dismissAllowingStateLoss();
                } else {
                    if (rootView != null) {
                        initPager();
                        initListeners();
                        return;
                    }
                }
            }
        }

        shown = true;
        showNow(fragmentManager, FRAGMENT_TAG);
    }

    /**
     * Text is 1-based. For currentIndex 2 with 5 items it reads "3 / 5", and with no items the
     * counter is hidden.
     */
    public final void refreshIndicator() {
        indicatorView.setVisibility(View.VISIBLE);
        int size = previewHolder.config.items == null ? 0 : previewHolder.config.items.size();
        if (size > 1) {
            indicatorView.setVisibility(View.VISIBLE);
        } else {
            indicatorView.setVisibility(View.GONE);
        }
        String pointStr = "/";
        indicatorView.setText((currentIndex + 1) + " " + pointStr + " " + size);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        // On restore, only the superclass runs and the window is left as it is.
        if (savedInstanceState != null) {
            super.onActivityCreated(savedInstanceState);
            return;
        }
        if (getDialog() == null || getDialog().getWindow() == null) {
            super.onActivityCreated(null);
            return;
        }
        Window window = getDialog().getWindow();

        WindowHelper.apply(window, 3);
        super.onActivityCreated(null);
        boolean isStatusBar = isFullscreen();
        // A zero color gives a transparent background so content behind shows through, together
        // with the transparent status bar and zero dim.
        window.setBackgroundDrawable(new ColorDrawable(0));
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(Color.TRANSPARENT);
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        layoutParams.dimAmount = 0.0F;
        layoutParams.flags |= WindowManager.LayoutParams.FLAG_DIM_BEHIND;
        // With no fullscreen preference in the config, the dialog window copies the activity's
        // fullscreen state.
        if (previewHolder.config.fullscreen == null) {
            if (isStatusBar) {
                layoutParams.flags |= WindowManager.LayoutParams.FLAG_FULLSCREEN;
            } else {
                layoutParams.flags |= WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN;
            }
        }
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        layoutParams.height = WindowManager.LayoutParams.MATCH_PARENT;
        window.setAttributes(layoutParams);
    }

    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    @SuppressLint("InflateParams")
    @Override
    @Nullable
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        // The view hierarchy is inflated once and reused across shows; onDestroyView detaches it
        // so it can be returned again.
        if (rootView == null) {
            rootView = (FrameLayout) inflater.inflate(R.layout.view_preview_root, null);
            viewPager = rootView.findViewById(R.id.viewpager);
            indicatorView = rootView.findViewById(R.id.tv_text_indicator_photo_preview);
            customContainer = rootView.findViewById(R.id.fl_custom);
        }
        if (dismissResult == null && savedInstanceState == null) {
            initListeners();
            initPager();
            dismissed = false;
        } else {
            // When savedInstanceState is null, dismissResult is non-null here, so it is unboxed
            // only when set. A true value (a dismissal already running) returns the view without
            // building or dismissing.
            if (savedInstanceState != null || !dismissResult) {
                dismissAllowingStateLoss();
            }
        }
        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        customContainer.removeAllViews();
        if (rootView != null) {
            // Detaches the kept root from its old parent so the next onCreateView can return it
            // without it already having a parent.
            ViewParent parent = rootView.getParent();
            if (parent instanceof ViewGroup) {
                ((ViewGroup) parent).removeView(rootView);
            }
        }

        // Marks that the view went away without a requested dismissal, so a later onCreateView
        // dismisses instead of rebuilding.
        if (dismissResult == null) {
            dismissResult = false;
        }
    }

    @Override
    public void onDismiss(@NonNull DialogInterface dialog) {
        super.onDismiss(dialog);
        dismissResult = null;
        shown = false;
        dismissed = true;

        OnPreviewDismissListener dismissListener = previewHolder.config.onDismissListener;
        // Notifies only for dismissals started by dismissPreview that asked for the callback.
        if (dismissListener != null && dismissRequested && notifyOnDismiss) {
            dismissListener.onDismiss();
        }
        dismissRequested = false;
        notifyOnDismiss = true;

        // Resetting last lets the listener above still read the config.
        previewHolder.reset();
    }

    @Override
    public void showNow(@NonNull FragmentManager manager,
                        @Nullable String tag) {

        super.showNow(manager, tag);
    }
}
