/*
 * Draws a switch as a rounded track and a round thumb, or as one of two images when an image is
 * set for the current state. onStateChange reads the checked state and moves a 0 to 1 progress
 * value, animated unless animation is off or the view is in edit mode. draw colours the track by
 * that progress and places the thumb along it. The alpha from setAlpha and a fixed fade for a
 * disabled switch are combined into one alpha.
 */
package unnamed;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;

/**
 * The look of a switch: a rounded track with a round thumb that slides to the end when checked
 * (the start side in right-to-left layouts). Images can replace the drawn switch for the checked
 * and the unchecked state. A disabled switch is drawn faded; the thumb slides with an animation
 * unless animation is switched off.
 */
public class SwitchDrawable extends Drawable {
    /**
     * These are ARGB ints. The track colour is blended between COLOR_OFF and COLOR_ON by the thumb
     * progress.
     */
    public static final int COLOR_ON = 0xFF2AD181;
    public static final int COLOR_OFF = 0xFFD9D9D9;
    public static final int COLOR_THUMB = 0xFFFFFFFF;
    public static final long ANIM_MS = 150L;

    public final Context context;
    public final View owner;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rect = new RectF();
    /**
     * The alpha given to setAlpha, kept separately so draw can scale it down again for a disabled
     * switch.
     */
    private int drawAlpha = 255;
    private final int width;
    private final int height;

    public boolean checked;
    public boolean switchEnabled = true;
    public boolean animEnable = true;
    public boolean inEditMode;
    public boolean rtl;
    public Drawable selectedDrawable;
    public Drawable unSelectedDrawable;
    /** 0 = thumb at the off end, 1 = at the on end. */
    private float progress;
    private ValueAnimator animator;

    public SwitchDrawable(Context context) {
        this(context, null);
    }

    public SwitchDrawable(Context context, View owner) {
        this.context = context;
        this.owner = owner;
        // The intrinsic size is 52 by 32 dp in pixels, so a density of 2 gives 104 by 64.
        float density = context.getResources().getDisplayMetrics().density;
        width = Math.round(52 * density);
        height = Math.round(32 * density);
    }

    public void setInEditMode(boolean inEditMode) {
        this.inEditMode = inEditMode;
    }

    public void setAnimEnable(boolean animEnable) {
        this.animEnable = animEnable;
    }

    public void setSwitchEnabled(boolean enabled) {
        switchEnabled = enabled;
        invalidateSelf();
    }

    public void updateLayoutDirection(int layoutDirection) {
        boolean newRtl = layoutDirection == View.LAYOUT_DIRECTION_RTL;
        // Redraws only when the direction actually changes.
        if (newRtl != rtl) {
            rtl = newRtl;
            invalidateSelf();
        }
    }

    public void setSelectedDrawable(int resId) {
        selectedDrawable = context.getDrawable(resId);
        invalidateSelf();
    }

    public void setUnSelectedDrawable(int resId) {
        unSelectedDrawable = context.getDrawable(resId);
        invalidateSelf();
    }

    public void setSelectedBitmap(Bitmap bitmap) {
        selectedDrawable = new BitmapDrawable(context.getResources(), bitmap);
        invalidateSelf();
    }

    public void setUnSelectedBitmap(Bitmap bitmap) {
        unSelectedDrawable = new BitmapDrawable(context.getResources(), bitmap);
        invalidateSelf();
    }

    @Override
    public boolean isStateful() {
        return true;
    }

    @Override
    protected boolean onStateChange(int[] state) {
        boolean newChecked = false;
        for (int s : state) {
            if (s == android.R.attr.state_checked) {
                newChecked = true;
                break;
            }
        }
        // An unchanged checked state returns false, which means no redraw and no restarted
        // animation.
        if (newChecked == checked) {
            return false;
        }
        checked = newChecked;
        float target = checked ? 1f : 0f;
        // Cancels a running slide so that two animators never write progress at once. The new
        // slide starts from the current progress, so a reversal mid-slide continues from where the
        // thumb is.
        if (animator != null) {
            animator.cancel();
        }
        // In edit mode, or with animation off, the thumb jumps straight to its end.
        if (animEnable && !inEditMode) {
            animator = ValueAnimator.ofFloat(progress, target);
            animator.setDuration(ANIM_MS);
            animator.addUpdateListener(a -> {
                progress = (Float) a.getAnimatedValue();
                invalidateSelf();
            });
            animator.start();
        } else {
            progress = target;
        }
        return true;
    }

    @Override
    public void draw(Canvas canvas) {
        Rect b = getBounds();
        // A disabled switch uses 110 out of 255, scaled by drawAlpha. For example, disabled with
        // drawAlpha 128 gives 110 * 128 / 255 = 55 in integer division.
        int alpha = (switchEnabled ? 255 : 110) * drawAlpha / 255;
        // The image is picked by checked and not by progress, so images swap at once. The chosen
        // image is stretched to the bounds and replaces the drawn switch.
        Drawable image = checked ? selectedDrawable : unSelectedDrawable;
        if (image != null) {
            image.setBounds(b);
            image.setAlpha(alpha);
            image.draw(canvas);
            return;
        }
        float radius = b.height() / 2f;
        rect.set(b);
        paint.setColor(blend(COLOR_OFF, COLOR_ON, progress));
        paint.setAlpha(alpha);
        canvas.drawRoundRect(rect, radius, radius, paint);

        // For bounds of 104 by 64, the radius is 32 and the thumb radius is 32 - 6.4 = 25.6. The
        // travel is 104 - 64 = 40, so progress 0.5 puts the thumb centre at left + 32 + 20.
        float inset = b.height() * 0.1f;
        float thumbRadius = radius - inset;
        float travel = b.width() - 2 * radius;
        // Right-to-left mirrors the progress, so a checked thumb ends at the start side.
        float offset = (rtl ? 1f - progress : progress) * travel;
        paint.setColor(COLOR_THUMB);
        paint.setAlpha(alpha);
        canvas.drawCircle(b.left + radius + offset, b.exactCenterY(), thumbRadius, paint);
    }

    /**
     * Interpolates each ARGB channel linearly. t = 0 returns from and t = 1 returns to.
     */
    private static int blend(int from, int to, float t) {
        int a = Math.round(((from >>> 24) & 0xFF) + (((to >>> 24) & 0xFF) - ((from >>> 24) & 0xFF)) * t);
        int r = Math.round(((from >> 16) & 0xFF) + (((to >> 16) & 0xFF) - ((from >> 16) & 0xFF)) * t);
        int g = Math.round(((from >> 8) & 0xFF) + (((to >> 8) & 0xFF) - ((from >> 8) & 0xFF)) * t);
        int bl = Math.round((from & 0xFF) + ((to & 0xFF) - (from & 0xFF)) * t);
        return (a << 24) | (r << 16) | (g << 8) | bl;
    }

    @Override
    public int getIntrinsicWidth() {
        return width;
    }

    @Override
    public int getIntrinsicHeight() {
        return height;
    }

    @Override
    public void setAlpha(int alpha) {
        drawAlpha = alpha;
        invalidateSelf();
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        // The filter affects only the drawn track and thumb. The state images are drawn without
        // it.
        paint.setColorFilter(colorFilter);
    }

    @Override
    public int getOpacity() {
        // Rounded ends leave transparent corners, and the alpha can fade the whole switch.
        return PixelFormat.TRANSLUCENT;
    }
}
