/*
 * View binding for the wallpaper setting layout. inflate creates the view tree and hands it to
 * bind. bind looks up each required child by id and fails with a NullPointerException naming the
 * first id it cannot find. The resulting object only holds references to the found views and keeps
 * no other state.
 */
package unnamed;

import androidx.annotation.Nullable;
import androidx.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.gartelin.pictorial.ninetwo.views.CV_HkSwipeRefreshLayout;
import com.hk.ugc.R;

public final class FragmentWallpaperSettingBinding implements ViewBinding {
    @NonNull
    public final ConstraintLayout rootView;

    @NonNull
    public final TextView btnUse;

    /**
     * Not a child view: bind passes the root itself here, so contentLayout and rootView are the
     * same object.
     */
    @NonNull
    public final ConstraintLayout contentLayout;

    @NonNull
    public final View lineView;

    @NonNull
    public final RecyclerView wallpaperRecycler;

    @NonNull
    public final FrameLayout usingProgressbarContainer;

    @NonNull
    public final CV_HkSwipeRefreshLayout wallpaperRefresh;

    @NonNull
    public final TextView wallpaperSettingTitle;

    public FragmentWallpaperSettingBinding(@NonNull ConstraintLayout rootView,
                                            @NonNull TextView btnUse, @NonNull ConstraintLayout constraintStatusBar,
                                            @NonNull View line, @NonNull RecyclerView recyclerWallpaper,
                                            @NonNull FrameLayout usingProgressbarContainer,
                                            @NonNull CV_HkSwipeRefreshLayout wallpaperRefresh,
                                            @NonNull TextView wallpaperSettingTitle) {
        this.rootView = rootView;
        this.btnUse = btnUse;
        this.contentLayout = constraintStatusBar;
        this.lineView = line;
        this.wallpaperRecycler = recyclerWallpaper;
        this.usingProgressbarContainer = usingProgressbarContainer;
        this.wallpaperRefresh = wallpaperRefresh;
        this.wallpaperSettingTitle = wallpaperSettingTitle;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentWallpaperSettingBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * Inflates without attaching so the returned view is the layout's own root, then adds it to
     * parent by hand; parent must be non-null whenever attachToParent is true.
     */
    @NonNull
    public static FragmentWallpaperSettingBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.fragment_wallpagersetting, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Children are checked in a fixed order: btn_use, line, recycler_wallpaper,
     * using_progressbar_container, wallpaper_refresh, wallpaper_setting_title. Each step stores
     * its id before the lookup, so when one returns null the nested ifs fall through with id still
     * holding that missing view's id for the message. rootView must itself be a ConstraintLayout,
     * or the casts throw ClassCastException.
     */
    @NonNull
    public static FragmentWallpaperSettingBinding bind(@NonNull View rootView) {
        int id;
        id = R.id.btn_use;
        TextView btnUse = (TextView) ViewBindings.findChildViewById(rootView, id);
        if (btnUse != null) {
            // The root is reused as the content layout rather than looked up, so this one cannot
            // be missing.
            ConstraintLayout constraintStatusBar = (ConstraintLayout) rootView;

            id = R.id.line;
            View line = ViewBindings.findChildViewById(rootView, id);
            if (line != null) {
                id = R.id.recycler_wallpaper;
                RecyclerView recyclerWallpaper = (RecyclerView) ViewBindings.findChildViewById(rootView, id);
                if (recyclerWallpaper != null) {
                    id = R.id.using_progressbar_container;
                    FrameLayout usingProgressbarContainer = (FrameLayout) ViewBindings.findChildViewById(rootView, id);
                    if (usingProgressbarContainer != null) {
                        id = R.id.wallpaper_refresh;
                        CV_HkSwipeRefreshLayout wallpaperRefresh = (CV_HkSwipeRefreshLayout) ViewBindings.findChildViewById(rootView, id);
                        if (wallpaperRefresh != null) {
                            id = R.id.wallpaper_setting_title;
                            TextView wallpaperSettingTitle = (TextView) ViewBindings.findChildViewById(rootView, id);
                            if (wallpaperSettingTitle != null) {
                                return new FragmentWallpaperSettingBinding((ConstraintLayout) rootView, btnUse,
                                        constraintStatusBar, line, recyclerWallpaper, usingProgressbarContainer,
                                        wallpaperRefresh, wallpaperSettingTitle);
                            }
                        }
                    }
                }
            }
        }
        // Reached only when a lookup returned null; getResourceName turns the remembered id into
        // its resource name for the message.
        String s = "Missing required view with ID: ";
        throw new NullPointerException(s.concat(rootView.getResources()
                .getResourceName(id)));
    }
}
