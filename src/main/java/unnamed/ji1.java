package unnamed;

/** The disposable handle as the ji1-named observers take it; see {@link ki1}. */
public interface ji1 extends ki1 {
}
