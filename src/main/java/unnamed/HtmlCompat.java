/*
 * Converts HTML strings to Spanned text and back by passing straight through to the API 24 Html
 * methods with the caller's flags or option. Every public method delegates to the nested HtmlApi24
 * class without a version check, so callers must already be on API 24 or later. The int constants
 * are bit values for the flags argument.
 */
package unnamed;

import androidx.annotation.Nullable;
import androidx.annotation.NonNull;
import androidx.annotation.DoNotInline;
import androidx.annotation.RequiresApi;
import android.annotation.SuppressLint;
import android.text.Html;
import android.text.Spanned;

/**
 * Helpers for converting between HTML and {@link Spanned} text.
 */
@SuppressLint("InlinedApi")
public final class HtmlCompat {

    public static final int FLAG_ZERO = 0;

    public static final int FLAG_ONE = 1;

    /**
     * Same value as FLAG_ONE, so the two names are interchangeable when building a flags value.
     */
    public static final int FLAG_ONE_ALT = 1;

    public static final int FLAG_TWO = 2;

    public static final int FLAG_FOUR = 4;

    public static final int FLAG_EIGHT = 8;

    public static final int FLAG_SIXTEEN = 16;

    public static final int FLAG_THIRTY_TWO = 32;

    public static final int FLAG_256 = 256;

    /**
     * Same value as FLAG_ZERO, meaning no bits set.
     */
    public static final int FLAG_ZERO_ALT = 0;

    /**
     * The OR of the six single-bit flags from 1 through 32, which equals 63; FLAG_256 is not part
     * of it.
     */
    public static final int FLAG_MASK_63 = (FLAG_ONE | FLAG_TWO | FLAG_FOUR | FLAG_EIGHT | FLAG_SIXTEEN | FLAG_THIRTY_TWO);



    @NonNull
    public static Spanned fromHtml(@NonNull String source, int flags) {
        return HtmlApi24.fromHtml(source, flags);
    }



    /**
     * The image getter and tag handler may be null, as the annotations allow, and are handed as
     * given to the four-argument Html.fromHtml.
     */
    @NonNull
    public static Spanned fromHtmlWithHandlers(@NonNull String source, int flags,
                                               @Nullable Html.ImageGetter imageGetter, @Nullable Html.TagHandler tagHandler) {
        return HtmlApi24.fromHtmlWithHandlers(source, flags, imageGetter, tagHandler);
    }



    @NonNull
    public static String toHtml(@NonNull Spanned text, int option) {
        return HtmlApi24.toHtml(text, option);
    }


    @RequiresApi(24)
    public static class HtmlApi24 {

        @DoNotInline
        public static Spanned fromHtml(String source, int flags) {
            return Html.fromHtml(source, flags);
        }

        @DoNotInline
        public static Spanned fromHtmlWithHandlers(String source, int flags,
                                            Html.ImageGetter imageGetter, Html.TagHandler tagHandler) {
            return Html.fromHtml(source, flags, imageGetter, tagHandler);
        }

        @DoNotInline
        public static String toHtml(Spanned text, int option) {
            return Html.toHtml(text, option);
        }
    }

}
