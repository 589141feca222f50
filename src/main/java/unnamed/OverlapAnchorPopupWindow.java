package unnamed;

import androidx.annotation.Nullable;
import androidx.annotation.NonNull;
import androidx.core.widget.PopupWindowCompat;
import androidx.appcompat.widget.TintTypedArray;
import androidx.annotation.StyleRes;
import androidx.annotation.AttrRes;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.PopupWindow;

import androidx.appcompat.R;

/**
 * A PopupWindow that reads overlapAnchor and popupBackground from the PopupWindow styleable and
 * applies the anchor overlap when it shows or updates.
 */
public class OverlapAnchorPopupWindow extends PopupWindow {

    // When true, the overlap is applied here by offsetting against the anchor's height
    public static final boolean LEGACY_OVERLAP = false;
    /**
     * Written only when LEGACY_OVERLAP is true. Otherwise it stays false and the show/update
     * offsets are left as given.
     */
    public boolean overlapAnchor;

    public OverlapAnchorPopupWindow(@NonNull Context context, @Nullable AttributeSet attrs, @AttrRes int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs, defStyleAttr, 0);
    }


    public OverlapAnchorPopupWindow(@NonNull Context context, @Nullable AttributeSet attrs, @AttrRes int defStyleAttr, @StyleRes int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context, attrs, defStyleAttr, defStyleRes);
    }

    public final void init(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        TintTypedArray a = TintTypedArray.obtainStyledAttributes(context, attrs,
                R.styleable.PopupWindow, defStyleAttr, defStyleRes);
        // Applied only when the attribute is present, so the window's default overlap stays
        // otherwise.
        if (a.hasValue(R.styleable.PopupWindow_overlapAnchor)) {
            setOverlapAnchor(a.getBoolean(R.styleable.PopupWindow_overlapAnchor, false));
        }
        // Set whether or not the style defines popupBackground.
        setBackgroundDrawable(a.getDrawable(R.styleable.PopupWindow_android_popupBackground));
        // Must come after every read from a.
        a.recycle();
    }

    /**
     * Change the overlap anchor setting
     *
     * @param overlapAnchor {@code true} if the popup should overlap the anchor
     */
    public final void setOverlapAnchor(boolean overlapAnchor) {

        if (LEGACY_OVERLAP) {
            this.overlapAnchor = overlapAnchor;
        } else {
            // With LEGACY_OVERLAP false, the setting is handed to PopupWindowHelper instead of
            // being kept in overlapAnchor.
            PopupWindowCompat.setOverlapAnchor(this, overlapAnchor);
        }
    }

    @Override
    public void showAsDropDown(View anchor, int xoff, int yoff) {
        if (LEGACY_OVERLAP && overlapAnchor) {
            // Shifts the popup up by the anchor's height so it starts at the anchor's top. For
            // example, a 48px anchor with yoff 0 gives yoff -48.
            yoff -= anchor.getHeight();
        }

        super.showAsDropDown(anchor, xoff, yoff);
    }

    /**
     * Version of {@link android.widget.PopupWindow#showAsDropDown(View, int, int, int)}
     * that applies the overlap anchor setting.
     *
     * @param anchor  The view to use as an anchor.
     * @param xoff    A horizontal offset from the anchor in pixels.
     * @param yoff    A vertical offset from the anchor in pixels.
     * @param gravity Controls how the popup will be aligned.
     * @see android.widget.PopupWindow#showAsDropDown(View, int, int, int)
     */
    @Override
    public void showAsDropDown(View anchor, int xoff, int yoff, int gravity) {
        if (LEGACY_OVERLAP && overlapAnchor) {
            // This is the same shift as the three-argument overload, so gravity placement also
            // overlaps the anchor.
            yoff -= anchor.getHeight();
        }

        super.showAsDropDown(anchor, xoff, yoff, gravity);
    }

    /**
     * Version of {@link PopupWindow#update(View, int, int, int, int)}
     * that applies the overlap anchor setting.
     *
     * @param anchor The view to use as an anchor.
     * @param xoff   A horizontal offset from the anchor in pixels.
     * @param yoff   A vertical offset from the anchor in pixels.
     * @param width  The new popup width.
     * @param height The new popup height.
     * @see PopupWindow#update(View, int, int, int, int)
     */
    @Override
    public void update(View anchor, int xoff, int yoff, int width, int height) {
        if (LEGACY_OVERLAP && overlapAnchor) {
            // Applies the same shift as showAsDropDown so that an update does not move the popup
            // off the overlapped position.
            yoff -= anchor.getHeight();
        }

        super.update(anchor, xoff, yoff, width, height);
    }
}
