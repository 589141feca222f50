package unnamed;

/** The disposable handle under its plain name; see {@link ki1}. */
public interface Disposable extends ki1 {
}
