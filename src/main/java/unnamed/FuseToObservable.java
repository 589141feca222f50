package unnamed;

/** An operator that can hand out its result in {@link Observable} form as well. */
public interface FuseToObservable<T> {
    Observable<T> asSingle();
}
