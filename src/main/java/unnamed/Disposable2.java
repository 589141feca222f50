package unnamed;

/** The disposable handle as the Observer2 side names it; see {@link ki1}. */
public interface Disposable2 extends ki1 {
}
