package unnamed;

/**
 * The caller-side source of the pictures an image preview shows; the preview keeps it while it is
 * on screen.
 */
public interface PreviewSourceProvider {
}
