package unnamed;

/** The single-value source under the name the value providers use; see {@link SingleValueSource}. */
public interface ValueSource<T> extends SingleValueSource<T> {
}
