/*
 * Abstract contract with no state: subclasses supply value capture, the transition property names
 * and createAnimator, which returns a long.
 */
package unnamed;

import androidx.transition.TransitionValues;
import androidx.transition.Transition;
import android.view.ViewGroup;

public abstract class TransitionSupport  {
    public abstract long createAnimator(ViewGroup binding, Transition transition, TransitionValues startGroup, TransitionValues endGroup);
    public abstract String[] getTransitionProperties();

    public abstract void captureValues(TransitionValues startGroup);
}
