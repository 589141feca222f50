package unnamed;

/**
 * Whether the policy dialog is on screen.
 */
public final class PolicyShowState {
    public static final PolicyShowState INSTANCE = new PolicyShowState();

    public volatile boolean showing;

    private PolicyShowState() {
    }

    public void setShowing(boolean showing) {
        this.showing = showing;
    }
}
