package unnamed;

/**
 * Where the origin plan's next picture pull starts. A reset makes the next pull hand out the
 * pictures from the first one again.
 */
public class PullStateManager {
    private static final PullStateManager INSTANCE = new PullStateManager();

    public static PullStateManager getInstance() {
        return INSTANCE;
    }

    public void reset() {
        AppState.provideImgsFromFirst = true;
    }
}
