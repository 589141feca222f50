/*
 * Holds one slide-menu entry's text, icon, alternate icon and pixel width, loading resources
 * through the stored Context. The constructors that take resource ids resolve them and all chain
 * to the CharSequence/Drawable constructor, except the alternate-icon one, which sets its fields
 * itself; every constructor replaces the default width with the coui_slideview_menuitem_width
 * dimension.
 */
package unnamed;

import android.content.Context;
import android.graphics.drawable.Drawable;

import com.support.list.R;

public class SlideMenuItem {
    public Context context;
    public Drawable icon;
    public Drawable altIcon;
    public CharSequence text;
    /**
     * Choices for setIconFromIds, whose index must be 0, 1 or 2 or the array access throws
     * ArrayIndexOutOfBoundsException.
     */
    public int[] iconIds = {
            R.drawable.coui_slide_delete_background,
            R.drawable.coui_slide_copy_background,
            R.drawable.coui_slide_rename_background
    };
    /**
     * Only an initial value; each constructor overwrites it with the dimension resource, so 54
     * survives only until construction ends.
     */
    public int width = 54;

    public SlideMenuItem(Context context, int text, Drawable icon) {
        this(context, context.getResources().getString(text), icon);
    }

    public SlideMenuItem(Context context, int text, int icon) {
        this(context,
                context.getResources().getString(text),
                context.getResources().getDrawable(icon));
    }

    public SlideMenuItem(Context context, CharSequence text, int icon) {
        this(context,
                text,
                context.getResources().getDrawable(icon));
    }

    public SlideMenuItem(Context context, CharSequence text, Drawable icon) {
        this.context = context;
        this.icon = icon;
        this.text = text;
        this.width = context.getResources().getDimensionPixelSize(R.dimen.coui_slideview_menuitem_width);
    }

    /**
     * With no icon given, the copy background drawable is used.
     */
    public SlideMenuItem(Context context, int text) {
        this(context, text, R.drawable.coui_slide_copy_background);
    }

    public SlideMenuItem(Context context, CharSequence text) {
        this(context, text, R.drawable.coui_slide_copy_background);
    }

    /**
     * Alternate-icon item: text stays null, and icon is still set to the copy background so
     * getIcon never returns null for it.
     */
    public SlideMenuItem(Context context, Drawable altIcon) {
        this.context = context;
        this.altIcon = altIcon;
        this.icon = context.getResources().getDrawable(R.drawable.coui_slide_copy_background);
        this.text = null;
        this.width = context.getResources().getDimensionPixelSize(R.dimen.coui_slideview_menuitem_width);
    }

    public Drawable getIcon() {
        return icon;
    }

    public Drawable getAltIcon() {
        return altIcon;
    }

    public CharSequence getText() {
        return text;
    }

    public int getWidth() {
        return width;
    }

    public void setIconRes(int res) {
        setIcon(context.getResources().getDrawable(res));
    }

    public void setIcon(Drawable icon) {
        this.icon = icon;
    }

    public void setIconFromIds(int index) {
        setIcon(context.getResources().getDrawable(iconIds[index]));
    }

    public void setDescription(String description) {

    }

    public void setAltIconRes(int res) {
        this.altIcon = context.getResources().getDrawable(res);
    }

    public void setAltIcon(Drawable altIcon) {
        this.altIcon = altIcon;
    }


    /**
     * Context.getText keeps any styling in the string resource, unlike the getString calls in the
     * constructors.
     */
    public void setTextRes(int text) {
        setText(context.getText(text));
    }

    public void setText(CharSequence text) {
        this.text = text;
    }

    public void setWidth(int width) {
        this.width = width;
    }


}
