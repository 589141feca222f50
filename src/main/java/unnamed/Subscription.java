package unnamed;

/** The backpressure link under its plain name; see {@link Subscription2}. */
public interface Subscription extends Subscription2 {
}
