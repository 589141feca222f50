package unnamed;

/**
 * Holds the source a binder reads its value from.
 */
public class ContextHolder {

    public final ValueCell source;

    public ContextHolder(ValueCell source) {
        this.source = source;
    }
}
