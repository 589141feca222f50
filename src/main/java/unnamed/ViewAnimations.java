/*
 * Plays short scale and alpha animations on a given view. Each one is built from ValueAnimators
 * that run 0 to 1 or 1 to 0, and each animator drives a static update method. playBounceAnimation
 * chains a grow and a shrink; playPopAnimation fades and scales the view in, pulses it, then
 * scales and fades it out, leaving it invisible. Every update method maps the animated fraction
 * straight to a scale or alpha value on the view.
 */
package unnamed;

import android.animation.AnimatorSet;
import android.animation.ValueAnimator;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.view.animation.OvershootInterpolator;

public class ViewAnimations {
    /**
     * Scales from 1.0 to 1.1 over 150 ms at a steady rate, then back to 1.0 over 200 ms. In the
     * second step the overshoot interpolator dips slightly below 1.0 before settling, so the
     * bounce takes 350 ms in all.
     */
    public static void playBounceAnimation(final View view) {
        ValueAnimator animator1 = ValueAnimator.ofFloat(0, 1);
        animator1.setDuration(150);
        animator1.setInterpolator(new LinearInterpolator());
        animator1.addUpdateListener(animation -> bounceScaleUpdate(view, animation));

        ValueAnimator animator2 = ValueAnimator.ofFloat(0, 1);
        animator2.setDuration(200);
        animator2.setInterpolator(new OvershootInterpolator());
        animator2.addUpdateListener(animation -> bounceShrinkUpdate(view, animation));
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.play(animator1).before(animator2);
        animatorSet.start();
    }

    public static void bounceScaleUpdate(View view, ValueAnimator animation) {
        // Maps fraction f to 1 + 0.1f, so 0.5 gives 1.05; it ends at 1.1, where bounceShrinkUpdate
        // begins.
        float scaleValue = 1 + (Float)animation.getAnimatedValue() * 0.1f;
        view.setScaleX(scaleValue);
        view.setScaleY(scaleValue);
    }

    public static void bounceShrinkUpdate(View view, ValueAnimator animation) {
        // f = 0 gives 1.1 and f = 1 gives 1.0, so the grow and shrink steps join without a jump.
        float scaleValue = 1.1f - ((Float)animation.getAnimatedValue()) * 0.1f;
        view.setScaleX(scaleValue);
        view.setScaleY(scaleValue);
    }

    /**
     * Timeline: from 0 to 100 ms the view fades in (finishing at 50 ms) and scales from 0 to 1;
     * from 100 to 200 ms it grows to 1.1; from 200 to 400 ms it settles to 1.0; from 400 to 500 ms
     * scale and alpha both fall to 0.
     */
    public static void playPopAnimation(final View view) {
        // Starting at alpha 0 keeps the view from showing at full opacity before the first fade-in
        // frame.
        if (view.getAlpha() != 0f) {
            view.setAlpha(0f);
        }
        ValueAnimator animator1 = ValueAnimator.ofFloat(0f, 1f);
        animator1.setDuration(50);
        animator1.setInterpolator(new LinearInterpolator());
        animator1.addUpdateListener(animation -> popFadeInUpdate(view, animation));

        ValueAnimator animator2 = ValueAnimator.ofFloat(0f, 1f);
        animator2.setDuration(100);
        animator2.setInterpolator(new LinearInterpolator());
        animator2.addUpdateListener(animation -> popScaleUpdate(view, animation));

        ValueAnimator animator3 = ValueAnimator.ofFloat(0f, 1f);
        animator3.setDuration(100);
        animator3.setInterpolator(new LinearInterpolator());
        animator3.addUpdateListener(animation -> popGrowUpdate(view, animation));

        ValueAnimator animator4 = ValueAnimator.ofFloat(0f, 1f);
        animator4.setDuration(200);
        animator4.setInterpolator(new OvershootInterpolator());
        animator4.addUpdateListener(animation -> popShrinkUpdate(view, animation));

        ValueAnimator animator5 = ValueAnimator.ofFloat(1f, 0f);
        animator5.setDuration(100);
        animator5.setInterpolator(new OvershootInterpolator());
        animator5.addUpdateListener(animation -> fadeOutScaleUpdate(view, animation));

        ValueAnimator animator6 = ValueAnimator.ofFloat(1f, 0f);
        animator6.setDuration(100);
        animator6.setInterpolator(new OvershootInterpolator());
        animator6.addUpdateListener(animation -> fadeOutUpdate(view, animation));

        AnimatorSet animatorSet = new AnimatorSet();
        // The fade-in and scale-in start together and both end before the grow, which precedes the
        // shrink; the two fade-out animators start together once the shrink ends.
        animatorSet.play(animator2).with(animator1).before(animator3);
        animatorSet.play(animator3).before(animator4);
        animatorSet.play(animator5).with(animator6).after(animator4);
        animatorSet.start();
    }

    public static void popFadeInUpdate(View view, ValueAnimator animation) {
        float scaleValue = (float)animation.getAnimatedValue();
        view.setAlpha(scaleValue);
    }

    public static void popScaleUpdate(View view, ValueAnimator animation) {
        float scaleValue = (float)animation.getAnimatedValue();
        view.setScaleX(scaleValue);
        view.setScaleY(scaleValue);
    }

    public static void popGrowUpdate(View view, ValueAnimator animation) {
        float scaleValue = 1f + 0.1f * (float)animation.getAnimatedValue();
        view.setScaleX(scaleValue);
        view.setScaleY(scaleValue);
    }

    public static void popShrinkUpdate(View view, ValueAnimator animation) {
        float scaleValue = 1.1f - 0.1f * (float)animation.getAnimatedValue();
        view.setScaleX(scaleValue);
        view.setScaleY(scaleValue);
    }

    public static void fadeOutScaleUpdate(View view, ValueAnimator animation) {
        float scaleValue = (float)animation.getAnimatedValue();
        view.setScaleX(scaleValue);
        view.setScaleY(scaleValue);
    }

    public static void fadeOutUpdate(View view, ValueAnimator animation) {
        float alpha = (float)animation.getAnimatedValue();
        view.setAlpha(alpha);
    }
}
