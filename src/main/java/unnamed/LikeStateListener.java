package unnamed;

/**
 * A comment or reply row told the new like state once the server accepted a like or unlike.
 */
public interface LikeStateListener {
    void onLikeChanged(boolean liked);
}
