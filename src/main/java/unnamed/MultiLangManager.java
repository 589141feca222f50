package unnamed;

/**
 * The multi-language string manager under the name most of the app uses; the lookup (server
 * language map first, the app's own string resource as fallback) is {@link ResourceUtils}.
 */
public class MultiLangManager extends ResourceUtils {

    /** Emoji-aware text processing is used for right-to-left layouts. */
    public static boolean shouldProcessEmoji() {
        return useEmojiText();
    }
}
