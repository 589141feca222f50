package unnamed;

/**
 * A predicate that always returns false, shared as one instance.
 */
public class NeverPredicates<R> implements ResultPredicate<R> {

    @SuppressWarnings("unchecked")
    public static <R> ResultPredicate<R> getNever() {
        // The cast holds for every R because test never reads the model.
        return (ResultPredicate<R>) NEVER_INSTANCE;
    }

    @SuppressWarnings("unchecked")
    public static <R> PredicateFactory<R> getNeverFactory() {
        return (PredicateFactory<R>) NEVER_FACTORY_INSTANCE;
    }

    public static final NeverPredicates<?> NEVER_INSTANCE = new NeverPredicates<>();

    public static final PredicateFactory<?> NEVER_FACTORY_INSTANCE = new NeverFactory<>();

    @Override
    public boolean test(R model, ResultPredicate.Target target) {
        return false;
    }

    public static class NeverFactory<R> implements PredicateFactory<R> {
        @SuppressWarnings("unchecked")
        @Override
        public ResultPredicate<R> create(DataSource dataSource, boolean isFirstResource) {
            // Both arguments are ignored; the same shared instance is always returned.
            return (ResultPredicate<R>) NEVER_INSTANCE;
        }
    }
}
