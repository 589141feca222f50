package unnamed;

import androidx.emoji2.text.EmojiCompat;

/**
 * Emoji rendering for text shown in right-to-left layouts: once EmojiCompat is loaded the text's
 * emoji are replaced by EmojiCompat spans; before that, and for null, the text is returned as is.
 */
public class EmojiHelper {
    private static final EmojiHelper INSTANCE = new EmojiHelper();

    public static EmojiHelper getInstance() {
        return INSTANCE;
    }

    public CharSequence process(CharSequence text) {
        if (text == null || !EmojiCompat.isConfigured()) {
            return text;
        }
        EmojiCompat compat = EmojiCompat.get();
        return compat.getLoadState() == EmojiCompat.LOAD_STATE_SUCCEEDED ? compat.process(text) : text;
    }

    public CharSequence convert(CharSequence text) {
        return process(text);
    }

    public CharSequence format(CharSequence text) {
        return process(text);
    }

    public CharSequence emojify(CharSequence text) {
        return process(text);
    }
}
