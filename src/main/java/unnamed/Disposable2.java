package unnamed;

/** The disposable handle as the Observer2 side names it; see {@link Disposable}. */
public interface Disposable2 extends Disposable {
}
