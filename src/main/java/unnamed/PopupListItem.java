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

    /** The icon drawable, or null to use {@link #b()}. */
    public Drawable a() {
        return icon;
    }

    /** The icon resource, or 0. */
    public int b() {
        return iconId;
    }

    public int c() {
        return redDotNumber;
    }

    public String e() {
        return title;
    }

    public int f() {
        return titleColor;
    }

    public ColorStateList g() {
        return titleColors;
    }

    public boolean h() {
        return hasSubMenu;
    }

    public boolean i() {
        return checkable;
    }

    public boolean j() {
        return checked;
    }

    public boolean k() {
        return enabled;
    }
}
