package unnamed;

/** The mapping function under the name ps4 callers use; see {@link Function}. */
public interface nn2<T, R> extends Function<T, R> {
}
