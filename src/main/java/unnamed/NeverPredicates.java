/*
 * Glide transition that never animates: transition always returns false, which tells Glide to set
 * the resource on the target directly. getNever and getNeverFactory cast one shared instance to
 * any type; this works because neither class holds state that depends on R, and the factory
 * returns that same instance for every data source and load.
 */
package unnamed;

import com.bumptech.glide.request.transition.TransitionFactory;
import com.bumptech.glide.request.transition.Transition;
import com.bumptech.glide.load.DataSource;
public class NeverPredicates<R> implements Transition<R> {

    @SuppressWarnings("unchecked")
    public static <R> Transition<R> getNever() {
        return (Transition<R>) NEVER_INSTANCE;
    }

    @SuppressWarnings("unchecked")
    public static <R> TransitionFactory<R> getNeverFactory() {
        return (TransitionFactory<R>) NEVER_FACTORY_INSTANCE;
    }

    public static final NeverPredicates<?> NEVER_INSTANCE = new NeverPredicates<>();

    public static final TransitionFactory<?> NEVER_FACTORY_INSTANCE = new NeverFactory<>();

    @Override
    public boolean transition(R model, Transition.ViewAdapter target) {
        return false;
    }

    public static class NeverFactory<R> implements TransitionFactory<R> {
        @SuppressWarnings("unchecked")
        @Override
        public Transition<R> build(DataSource dataSource, boolean isFirstResource) {
            return (Transition<R>) NEVER_INSTANCE;
        }
    }
}
