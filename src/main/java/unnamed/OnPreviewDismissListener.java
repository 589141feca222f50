package unnamed;

/**
 * Told when an image preview was closed.
 */
public interface OnPreviewDismissListener {
    void onDismiss();
}
