package unnamed;

import androidx.annotation.NonNull;

@FunctionalInterface
public interface ObserverOperator<Downstream, Upstream> {
    /**
     * Applies a function to the child observer and returns a new parent observer.
     *
     * @param observer the child observer instance
     * @return the parent observer instance
     * @throws Throwable on failure
     */
    @NonNull
    SimpleObserver<? super Upstream> apply(@NonNull SimpleObserver<? super Downstream> observer) throws Throwable;
}
