/*
 * Paints an ActionBarContainer's background by delegating to drawables held on that container, and
 * reports an outline from the same drawable it paints first. When the container's a0 flag is set,
 * only W is drawn and outlined. Otherwise U is drawn, V is layered over it when b0 is set, and the
 * outline comes from U.
 */
package unnamed;

import androidx.annotation.NonNull;
import androidx.annotation.RequiresApi;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Outline;
import android.graphics.drawable.Drawable;

import androidx.appcompat.widget.ActionBarContainer;

public class ActionBarBackground extends Drawable {
    public final ActionBarContainer actionBarContainer;

    public ActionBarBackground(ActionBarContainer actionBarContainer) {
        this.actionBarContainer = actionBarContainer;
    }

    @Override
    public void draw(Canvas canvas) {
        ActionBarContainer actionBarContainer = this.actionBarContainer;
        // With a0 set, U and V are skipped entirely, and a null W leaves the canvas untouched.
        if (actionBarContainer.a0) {
            if (actionBarContainer.W != null) {
                actionBarContainer.W.draw(canvas);
                return;
            }
            return;
        }
        if (actionBarContainer.U != null) {
            actionBarContainer.U.draw(canvas);
        }
        ActionBarContainer actionBarContainer2 = this.actionBarContainer;
        // V is drawn after U, so it paints on top of it.
        if (actionBarContainer2.V != null && actionBarContainer2.b0) {
            actionBarContainer2.V.draw(canvas);
        }
    }

    @Override
    public int getOpacity() {
        return 0;
    }

    @Override
    @RequiresApi(21)
    public void getOutline(@NonNull Outline outline) {
        ActionBarContainer actionBarContainer = this.actionBarContainer;
        // Follows the same branch choice as draw, so the outline comes from W or U; V never
        // contributes, and a null drawable leaves the outline as passed in.
        if (actionBarContainer.a0) {
            if (actionBarContainer.W != null) {
                ActionBarBackground.OutlineApi21.applyOutline(actionBarContainer.W, outline);
            }
        } else if (actionBarContainer.U != null) {
            ActionBarBackground.OutlineApi21.applyOutline(actionBarContainer.U, outline);
        }
    }

    @Override
    public void setAlpha(int i) {
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
    }

    @RequiresApi(21)
    public static class OutlineApi21 {
        public static void applyOutline(Drawable drawable, Outline outline) {
            drawable.getOutline(outline);
        }
    }

}
