package unnamed;

/**
 * A context holder that also keeps a state a binder writes into.
 */
public class StateContextHolder extends ContextHolder {

    public final ValueCell state;

    public StateContextHolder(ValueCell source, ValueCell state) {
        super(source);
        this.state = state;
    }
}
