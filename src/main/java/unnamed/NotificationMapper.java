/*
 * Converts each item to R, and an error to an Observable of R.
 */
package unnamed;

public interface NotificationMapper<T, R> {

    Observable<R> mapError(Throwable error);

    R map(T item);
}
