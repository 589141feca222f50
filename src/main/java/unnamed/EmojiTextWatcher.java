package unnamed;

import androidx.annotation.Nullable;
import androidx.annotation.RestrictTo;
import androidx.annotation.RequiresApi;
import android.text.Editable;
import android.text.Selection;
import android.text.Spannable;
import android.text.TextWatcher;
import android.widget.EditText;

import androidx.emoji2.text.EmojiCompat;

import java.lang.ref.Reference;
import java.lang.ref.WeakReference;

/**
 * A {@link TextWatcher} that processes emojis via {@link EmojiCompat#get()}
 * instance.
 *
 * @see EmojiCompat
 */
@RequiresApi(19)
@RestrictTo(RestrictTo.Scope.LIBRARY)
public final class EmojiTextWatcher implements TextWatcher {
    /**
     * Held strongly here. Only the init callback keeps a weak reference, because EmojiCompat may
     * hold the callback for longer.
     */
    public final EditText editText;
    // when true, text is processed even if EmojiCompat is not configured
    public final boolean skipEmojiCheck;

    // replace strategy passed to EmojiCompat when processing text (0 is the default strategy)
    public int emojiSpanMode = 0;

    public int maxEmojiCount = Integer.MAX_VALUE;

    /**
     * Callback registered with EmojiCompat while it is not loaded yet.
     */
    public EmojiCompat.InitCallback mInitCallback;

    public boolean enabled;

    /**
     * Enable/Disable the TextWatcher.
     *
     * @param enabled enable this TextWatcher
     *
     * @see #isEnabled()
     */
    public void setEnabled(final boolean enabled) {
        // Acts only on a real change. A pending init callback is unregistered so a disabled
        // watcher does not update spans later.
        if (this.enabled != enabled) {
            if (mInitCallback != null) {
                final EmojiCompat emojiCompat = EmojiCompat.get();
                emojiCompat.unregisterInitCallback(mInitCallback);
            }
            this.enabled = enabled;
            if (this.enabled) {
                // On re-enable the whole text is reprocessed, covering edits made while disabled.
                updateEmojiSpans(editText, EmojiCompat.get().getLoadState());
            }
        }
    }

    /**
     * Returns value indicating watcher is enabled or not.
     *
     * @return true if enabled
     *
     * @see #setEnabled(boolean)
     */
    public boolean isEnabled() {
        return enabled;
    }

    /**
     * @param editText       EditText instance
     * @param skipEmojiCheck skips checking if EmojiCompat is configured
     */
    public EmojiTextWatcher(final EditText editText, final boolean skipEmojiCheck) {
        this.editText = editText;
        this.skipEmojiCheck = skipEmojiCheck;
        this.enabled = true;
    }

    @Override
    public void beforeTextChanged(final CharSequence charSequence,
                                  final int start, final int count, final int after) {
        // no-op
    }

    @Override
    public void onTextChanged(final CharSequence charSequence,
                              final int start, final int before, final int after) {

        // Skips edits that remove more than they insert. For example, replacing 3 chars with 1
        // gives before=3, after=1, so nothing is done.
        if (editText.isInEditMode() || shouldSkip() || before > after) {
            return;
        }
        // Only Spannable text can carry emoji spans; other CharSequences are ignored.
        if(charSequence instanceof Spannable) {
            final Spannable spannable = (Spannable) charSequence;
            switch (EmojiCompat.get().getLoadState()) {
                case EmojiCompat.LOAD_STATE_DEFAULT:
                case EmojiCompat.LOAD_STATE_LOADING: {
                    // EmojiCompat is not loaded yet: register a callback and update the spans
                    // once it is successfully initialized.
                    EmojiCompat.get().registerInitCallback(getInitCallback());
                    break;
                }
                case EmojiCompat.LOAD_STATE_SUCCEEDED: {
                    // Processes only the inserted range. For example, start=5 and after=2 covers
                    // chars 5 to 7.
                    EmojiCompat.get().process(spannable, start,
                            start + after, maxEmojiCount, emojiSpanMode);
                    break;
                }
            }
        }
    }

    /**
     * Created lazily and reused, so repeated registrations and unregistration use the same
     * instance.
     */
    public final EmojiCompat.InitCallback getInitCallback() {
        if (mInitCallback == null) {
            mInitCallback = new EditTextInitCallback(editText);
        }
        return mInitCallback;
    }

    @Override
    public void afterTextChanged(final Editable editable) {
        // no-op
    }

    /**
     * Sets the replace strategy passed to EmojiCompat when processing text.
     */
    public void setEmojiSpanMode(final int spanMode) {
        this.emojiSpanMode = spanMode;
    }

    /**
     * Returns the replace strategy passed to EmojiCompat when processing text.
     *
     * @see #setEmojiSpanMode(int)
     */
    public int getEmojiSpanMode() {
        return this.emojiSpanMode;
    }

    /**
     * Returns the maximum number of emojis that can be added to this EditText.
     *
     * @see #setMaxEmojiCount(int)
     */
    public int getMaxEmojiCount() {
        return this.maxEmojiCount;
    }

    /**
     * Sets the maximum emoji count passed to EmojiCompat when processing text.
     */
    public void setMaxEmojiCount(final int maxEmojiCount) {
        this.maxEmojiCount = maxEmojiCount;
    }

    // test whether process will do anything, skip text watching if it cannot handle
    public final boolean shouldSkip() {
        return !enabled
                || (!skipEmojiCheck && !EmojiCompat.isConfigured());
    }

    // based on EmojiCompat's load state, update spans on edit text.
    public static void updateEmojiSpans(final @Nullable EditText editText,
                                         final int loadState) {

        // Does nothing until EmojiCompat has loaded, when the EditText has been collected, or when
        // it is detached from a window.
        if (loadState != EmojiCompat.LOAD_STATE_SUCCEEDED
                || editText == null
                || !editText.isAttachedToWindow()) {
            return;
        }
        final Editable editable = editText.getEditableText();
        // Selection is saved before process and restored afterwards, because replacing text with
        // spans can move the cursor.
        final int selectionStart = Selection.getSelectionStart(editable);
        final int selectionEnd = Selection.getSelectionEnd(editable);
        EmojiCompat.get().process(editable);
        SelectionUtils.updateSelection(editable, selectionStart, selectionEnd);
    }

    /**
     * An {@link EmojiCompat.InitCallback} that refreshes the emojis in the EditText
     * once EmojiCompat is initialized.
     */
    @RequiresApi(19)
    public static class EditTextInitCallback extends EmojiCompat.InitCallback {
        /**
         * Weak reference, so a callback held by EmojiCompat does not keep the EditText alive. A
         * collected EditText arrives as null and is skipped.
         */
        public final Reference<EditText> editTextRef;

        public EditTextInitCallback(final EditText editText) {
            this.editTextRef = new WeakReference<>(editText);
        }

        /**
         * Called by {@link EmojiCompat} once it is initialized.
         */
        @Override
        public void onInitialized() {
            super.onInitialized();
            updateEmojiSpans(editTextRef.get(), EmojiCompat.LOAD_STATE_SUCCEEDED);
        }
    }
}
