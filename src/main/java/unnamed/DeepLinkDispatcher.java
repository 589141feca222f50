package unnamed;

/**
 * The unlock guard under the name the main tabs use; its types and callbacks are those of
 * {@link DeepLinkHandler}.
 */
public class DeepLinkDispatcher extends DeepLinkHandler {
}
