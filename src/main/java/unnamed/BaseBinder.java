package unnamed;

/**
 * Base of the binders: each works on one context holder and records whether it was applied.
 */
public abstract class BaseBinder {

    public final ContextHolder contextHolder;

    public boolean applied;

    public BaseBinder(ContextHolder contextHolder) {
        this.contextHolder = contextHolder;
    }
}
