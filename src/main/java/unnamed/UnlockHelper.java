package unnamed;

/**
 * The unlock guard under another name; its types and callbacks are those of
 * {@link DeepLinkHandler}.
 */
public class UnlockHelper extends DeepLinkHandler {
}
