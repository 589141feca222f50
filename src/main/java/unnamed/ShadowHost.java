/*
 * Declares what a card-like view exposes for shadow drawing: shadow toggle, padding and
 * maximum-size setters, background access, and corner handling.
 */
package unnamed;

import android.graphics.drawable.Drawable;
import android.view.View;

public interface ShadowHost {

    boolean isShadowEnabled();

    void setShadowPadding(int left, int top, int right, int bottom);

    View getCardView();

    boolean isCardPreventCorner();

    void setBackground(Drawable drawable);

    Drawable getBackground();

    void setMaxShadowSize(int maxWidth, int maxHeight);
}
