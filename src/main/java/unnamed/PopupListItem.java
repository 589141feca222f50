package unnamed;

import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;

/**
 * One row of a popup list: icon, title and colours, red dot, and its check and enabled state.
 */
public class PopupListItem {
    public final Drawable icon;
    public final int iconId;
    /** -1 for no red dot, 0 for a plain dot, otherwise the number shown in the dot. */
    public final int redDotNumber;
    public final String title;
    /** -1 when the row keeps the list's text colour. */
    public final int titleColor;
    public final ColorStateList titleColors;
    /** The row opens a sub-menu and shows an arrow. */
    public final boolean hasSubMenu;
    public final boolean checkable;
    public final boolean checked;
    public final boolean enabled;

    public PopupListItem(Drawable icon, int iconId, int redDotNumber, String title, int titleColor, ColorStateList titleColors,
               boolean hasSubMenu, boolean checkable, boolean checked, boolean enabled) {
        this.icon = icon;
        this.iconId = iconId;
        this.redDotNumber = redDotNumber;
        this.title = title;
        this.titleColor = titleColor;
        this.titleColors = titleColors;
        this.hasSubMenu = hasSubMenu;
        this.checkable = checkable;
        this.checked = checked;
        this.enabled = enabled;
    }

    /** The icon drawable, or null to use {@link #getIconId()}. */
    public Drawable getIcon() {
        return icon;
    }

    /** The icon resource, or 0. */
    public int getIconId() {
        return iconId;
    }

    public int getRedDotNumber() {
        return redDotNumber;
    }

    public String getTitle() {
        return title;
    }

    public int getTitleColor() {
        return titleColor;
    }

    public ColorStateList getTitleColors() {
        return titleColors;
    }

    public boolean hasSubMenu() {
        return hasSubMenu;
    }

    public boolean isCheckable() {
        return checkable;
    }

    public boolean isChecked() {
        return checked;
    }

    public boolean isEnabled() {
        return enabled;
    }
}
