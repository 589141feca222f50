package unnamed;

/**
 * The unlock guard under another name; its types and callbacks are those of
 * {@link DeepLinkHandler}.
 */
public class DeepLinkGuard extends DeepLinkHandler {
}
