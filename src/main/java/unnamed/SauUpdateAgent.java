package unnamed;

/**
 * The system's self-update service for the app: it can tell whether the device offers it and show
 * the update offer.
 */
public interface SauUpdateAgent {
    boolean isSupportSau();

    void showUpdate();
}
