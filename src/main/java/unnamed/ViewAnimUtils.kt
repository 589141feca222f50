/*
 * Static View animations: four exit effects shrink and fade a view to nothing about a chosen pivot
 * over 400 ms and set it GONE when the animator ends. An entry effect scales and fades a view in
 * once it has been laid out. Pivots are fractions of the view's current width and height, so a
 * view of width or height 0 gets a pivot of 0 on that axis. Hiding is done by an AnimatorListener,
 * and popToContact also uses an update listener to hide a second view early.
 */
package unnamed

import android.animation.Animator
import android.animation.Keyframe
import android.animation.ObjectAnimator
import android.animation.PropertyValuesHolder
import android.view.View
import android.view.ViewTreeObserver
import android.view.animation.LinearInterpolator

class ViewAnimUtils {

    companion object Companion {
        const val FLOAT_ZERO: Float = 0F
        const val FLOAT_ONE: Float = 1F

        // Shrinks and fades the view towards its bottom centre, then hides it
        @JvmStatic
        fun popUpFromBottom(view: View) {

            // The pivot sits at the bottom centre, so a 200×100 view gets pivot (100, 100).
            view.pivotX = view.width * 0.5f
            view.pivotY = view.height * 1.0f

            // At fractions 0, 0.3, 0.5, 0.7, 0.8 and 1 the scale goes 1, 0.96, 0.9, 0.8, 0.74, 0.
            // At 360 ms (fraction 0.9) it is halfway from 0.74 to 0, which is 0.37.
            val scaleX22 = Keyframe.ofFloat(0.0f, 1.0f)
            val scaleX23 = Keyframe.ofFloat(0.3f, 0.96f)
            val scaleX24 = Keyframe.ofFloat(0.5f, 0.9f)
            val scaleX25 = Keyframe.ofFloat(0.7f, 0.8f)
            val scaleX26 = Keyframe.ofFloat(0.8f, 0.74f)
            val scaleX27 = Keyframe.ofFloat(1.0f, 0.0f)

            // Alpha reaches 0 at fraction 0.8, 320 ms in, so the view is invisible for the last 80
            // ms of shrinking.
            val alpha22 = Keyframe.ofFloat(0.0f, 1.0f)
            val alpha23 = Keyframe.ofFloat(0.3f, 0.8f)
            val alpha24 = Keyframe.ofFloat(0.5f, 0.6f)
            val alpha25 = Keyframe.ofFloat(0.7f, 0.5f)
            val alpha26 = Keyframe.ofFloat(0.8f, 0.0f)
            val alpha27 = Keyframe.ofFloat(1.0f, 0.0f)

            val scXHolder22 = PropertyValuesHolder.ofKeyframe("scaleX", scaleX22, scaleX23, scaleX24, scaleX25, scaleX26, scaleX27)
            // scaleY reuses the scaleX keyframes, so the view shrinks evenly on both axes.
            val scYHolder22 = PropertyValuesHolder.ofKeyframe("scaleY", scaleX22, scaleX23, scaleX24, scaleX25, scaleX26, scaleX27)
            val alpHolder22 = PropertyValuesHolder.ofKeyframe("alpha", alpha22, alpha23, alpha24, alpha25, alpha26, alpha27)

            val scalerAni22 = ObjectAnimator.ofPropertyValuesHolder(view, scXHolder22, scYHolder22, alpHolder22)
            // With a linear interpolator the animated fraction equals elapsed time divided by 400
            // ms, so the keyframe fractions map straight to milliseconds.
            scalerAni22.interpolator = LinearInterpolator()
            scalerAni22.duration = 400
            scalerAni22.start()
            // Animator also calls onAnimationEnd after a cancel, so the view is set GONE either
            // way; after a normal end it is also left at scale 0 and alpha 0.
            scalerAni22.addListener(ViewHideOnEndListener(view))
        }

        // Shrinks and fades the view towards its top right, hiding it and the contact view
        @JvmStatic
        fun popToContact(view: View, contactView: View) {

            // The pivot sits at the top edge, 85% across, so a 200×100 view gets pivot (170, 0).
            view.pivotX = view.width * 0.85f
            view.pivotY = view.height * 0f

            // These are the same keyframes as in popUpFromBottom; only the pivot and the contact
            // view differ.
            val scaleX22 = Keyframe.ofFloat(0.0f, 1.0f)
            val scaleX23 = Keyframe.ofFloat(0.3f, 0.96f)
            val scaleX24 = Keyframe.ofFloat(0.5f, 0.9f)
            val scaleX25 = Keyframe.ofFloat(0.7f, 0.8f)
            val scaleX26 = Keyframe.ofFloat(0.8f, 0.74f)
            val scaleX27 = Keyframe.ofFloat(1.0f, 0.0f)

            val alpha22 = Keyframe.ofFloat(0.0f, 1.0f)
            val alpha23 = Keyframe.ofFloat(0.3f, 0.8f)
            val alpha24 = Keyframe.ofFloat(0.5f, 0.6f)
            val alpha25 = Keyframe.ofFloat(0.7f, 0.5f)
            val alpha26 = Keyframe.ofFloat(0.8f, 0.0f)
            val alpha27 = Keyframe.ofFloat(1.0f, 0.0f)

            val scXHolder22 = PropertyValuesHolder.ofKeyframe("scaleX", scaleX22, scaleX23, scaleX24, scaleX25, scaleX26, scaleX27)
            val scYHolder22 = PropertyValuesHolder.ofKeyframe("scaleY", scaleX22, scaleX23, scaleX24, scaleX25, scaleX26, scaleX27)
            val alpHolder22 = PropertyValuesHolder.ofKeyframe("alpha", alpha22, alpha23, alpha24, alpha25, alpha26, alpha27)

            val scalerAni22 = ObjectAnimator.ofPropertyValuesHolder(view, scXHolder22, scYHolder22, alpHolder22)
            scalerAni22.interpolator = LinearInterpolator()
            scalerAni22.duration = 400
            scalerAni22.start()
            // On end, this listener sets contactView GONE again together with view.
            scalerAni22.addListener(ViewsHideOnEndListener(view, contactView))
            // the contact view is hidden as soon as the animation is past 80 %
            scalerAni22.addUpdateListener {
                // 0.8 of 400 ms is 320 ms, the moment the main view's alpha reaches 0, so the
                // contact view disappears as the main view becomes invisible; every later frame
                // sets GONE again.
                if (it.animatedFraction > 0.8f)
                    contactView.visibility = View.GONE
            }
        }

        // Shrinks and fades the view towards a point right of its centre, then hides it
        @JvmStatic
        fun shrinkOutRight(view: View) {
            // The pivot is 65% across and 80% down, so a 200×100 view gets pivot (130, 80).
            view.pivotX = view.width * 0.65f
            view.pivotY = view.height * 0.8f

            // Unlike the pop effects, the scale holds at 1 until fraction 0.3 and is still 0.85 at
            // 0.8 before it drops to 0.
            val scaleX22 = Keyframe.ofFloat(0.0f, 1.0f)
            val scaleX23 = Keyframe.ofFloat(0.3f, 1f)
            val scaleX24 = Keyframe.ofFloat(0.5f, 0.96f)
            val scaleX25 = Keyframe.ofFloat(0.7f, 0.9f)
            val scaleX26 = Keyframe.ofFloat(0.8f, 0.85f)
            val scaleX27 = Keyframe.ofFloat(1.0f, 0f)

            // Alpha is already 0 at fraction 0.7 (280 ms) while the scale is still 0.9, so the
            // view disappears mostly by fading.
            val alpha22 = Keyframe.ofFloat(0.0f, 1.0f)
            val alpha23 = Keyframe.ofFloat(0.3f, 0.8f)
            val alpha24 = Keyframe.ofFloat(0.5f, 0.6f)
            val alpha25 = Keyframe.ofFloat(0.7f, 0f)
            val alpha26 = Keyframe.ofFloat(0.8f, 0.0f)
            val alpha27 = Keyframe.ofFloat(1.0f, 0.0f)

            val scXHolder22 = PropertyValuesHolder.ofKeyframe("scaleX", scaleX22, scaleX23, scaleX24, scaleX25, scaleX26, scaleX27)
            val scYHolder22 = PropertyValuesHolder.ofKeyframe("scaleY", scaleX22, scaleX23, scaleX24, scaleX25, scaleX26, scaleX27)
            val alpHolder22 = PropertyValuesHolder.ofKeyframe("alpha", alpha22, alpha23, alpha24, alpha25, alpha26, alpha27)

            val scalerAni22 = ObjectAnimator.ofPropertyValuesHolder(view, scXHolder22, scYHolder22, alpHolder22)
            scalerAni22.interpolator = LinearInterpolator()
            scalerAni22.duration = 400
            scalerAni22.start()
            scalerAni22.addListener(ViewHideOnEndListenerAlt(view))
        }

        // Shrinks and fades the view towards a point left of its centre, then hides it
        @JvmStatic
        fun shrinkOutLeft(view: View) {
            // This mirrors shrinkOutRight with the same keyframes; the pivot is 35% across, so a
            // 200×100 view gets pivot (70, 80).
            view.pivotX = view.width * 0.35f
            view.pivotY = view.height * 0.8f

            val scaleX22 = Keyframe.ofFloat(0.0f, 1.0f)
            val scaleX23 = Keyframe.ofFloat(0.3f, 1f)
            val scaleX24 = Keyframe.ofFloat(0.5f, 0.96f)
            val scaleX25 = Keyframe.ofFloat(0.7f, 0.9f)
            val scaleX26 = Keyframe.ofFloat(0.8f, 0.85f)
            val scaleX27 = Keyframe.ofFloat(1.0f, 0f)

            val alpha22 = Keyframe.ofFloat(0.0f, 1.0f)
            val alpha23 = Keyframe.ofFloat(0.3f, 0.8f)
            val alpha24 = Keyframe.ofFloat(0.5f, 0.6f)
            val alpha25 = Keyframe.ofFloat(0.7f, 0f)
            val alpha26 = Keyframe.ofFloat(0.8f, 0.0f)
            val alpha27 = Keyframe.ofFloat(1.0f, 0.0f)

            val scXHolder22 = PropertyValuesHolder.ofKeyframe("scaleX", scaleX22, scaleX23, scaleX24, scaleX25, scaleX26, scaleX27)
            val scYHolder22 = PropertyValuesHolder.ofKeyframe("scaleY", scaleX22, scaleX23, scaleX24, scaleX25, scaleX26, scaleX27)
            val alpHolder22 = PropertyValuesHolder.ofKeyframe("alpha", alpha22, alpha23, alpha24, alpha25, alpha26, alpha27)

            val scalerAni22 = ObjectAnimator.ofPropertyValuesHolder(view, scXHolder22, scYHolder22, alpHolder22)
            scalerAni22.interpolator = LinearInterpolator()
            scalerAni22.duration = 400
            scalerAni22.start()
            scalerAni22.addListener(ViewHideOnEndListenerSecond(view))
        }

        // Makes the view visible and, once it is laid out, scales and fades it in around the given pivot
        @JvmStatic
        fun scaleInOnLayout(view: View, duration: Long, pivotX: Float, pivotY: Float) {
            // The view is made VISIBLE first so that the coming layout measures it and the
            // listener reads its real size.
            view.visibility = View.VISIBLE

            // pivotX and pivotY are fractions of the view's size, turned into pixels only once
            // that size is known.
            val onGlobal = ScaleInOnLayoutListener(view, pivotX, pivotY, duration)
            view.viewTreeObserver.addOnGlobalLayoutListener(onGlobal)
        }

        /**
         * The other three callbacks are empty, and since onAnimationEnd also follows a cancel, a
         * cancelled exit still hides the view.
         */
        class ViewHideOnEndListener(private val view: View) : Animator.AnimatorListener {
            override fun onAnimationRepeat(animation: Animator) {
            }

            override fun onAnimationEnd(animation: Animator) {
                view.visibility = View.GONE
            }

            override fun onAnimationCancel(animation: Animator) {
            }

            override fun onAnimationStart(animation: Animator) {
            }
        }

        /**
         * Used by popToContact, this hides both the animated view and the contact view when the
         * animator ends.
         */
        class ViewsHideOnEndListener(private val view: View, private val contactView: View) : Animator.AnimatorListener {
            override fun onAnimationRepeat(animation: Animator) {
            }

            override fun onAnimationEnd(animation: Animator) {
                view.visibility = View.GONE
                contactView.visibility = View.GONE
            }

            override fun onAnimationCancel(animation: Animator) {
            }

            override fun onAnimationStart(animation: Animator) {
            }
        }

        /**
         * This behaves the same as ViewHideOnEndListener and is used by shrinkOutRight.
         */
        class ViewHideOnEndListenerAlt(val view: View) : Animator.AnimatorListener {
            override fun onAnimationRepeat(animation: Animator) {
            }

            override fun onAnimationEnd(animation: Animator) {
                view.visibility = View.GONE
            }

            override fun onAnimationCancel(animation: Animator) {
            }

            override fun onAnimationStart(animation: Animator) {
            }
        }

        /**
         * This behaves the same as ViewHideOnEndListener and is used by shrinkOutLeft.
         */
        class ViewHideOnEndListenerSecond(val view: View) : Animator.AnimatorListener {
            override fun onAnimationRepeat(animation: Animator) {
            }

            override fun onAnimationEnd(animation: Animator) {
                view.visibility = View.GONE
            }

            override fun onAnimationCancel(animation: Animator) {
            }

            override fun onAnimationStart(animation: Animator) {
            }
        }

        /**
         * Runs on the first global layout after it is registered, then unregisters itself, so
         * later layouts do not restart the animation.
         */
        class ScaleInOnLayoutListener(val view: View, val pivotX: Float, val pivotY: Float, val duration: Long) : ViewTreeObserver.OnGlobalLayoutListener {
            override fun onGlobalLayout() {
                // For example, pivotX 0.5 and pivotY 1 on a 300×200 view give pivot (150, 200).
                view.pivotX = view.width.toFloat() * pivotX
                view.pivotY = view.height.toFloat() * pivotY
                // The view starts at scale 0 and alpha 0, so the animation grows and fades it in
                // from nothing.
                view.scaleX = 0.0f
                view.scaleY = 0.0f
                view.alpha = 0.0f
                // ViewPropertyAnimator starts by itself on the next frame, so the duration set at
                // the end of the chain still applies.
                view.animate().scaleX(1.0f).scaleY(1.0f).alpha(1f).setInterpolator(LinearInterpolator()).duration = duration
                view.viewTreeObserver.removeOnGlobalLayoutListener(this)
            }
        }
    }


}
