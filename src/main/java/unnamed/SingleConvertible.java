package unnamed;

/** An operator that can hand out its result in {@link Maybe} form as well. */
public interface SingleConvertible<T> {
    Maybe<T> toSingle();
}
