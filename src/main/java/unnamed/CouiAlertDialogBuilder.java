/*
 * Collects a title and an optional title colour in a nested builder. create() then makes a
 * SauDialog with the stored theme and sets its title, wrapping the title in a colour span only
 * when both a title and a colour were set.
 */
package unnamed;

import android.content.Context;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;

/**
 * Builds the app's alert dialogs in the system dialog style: a title in the given colour.
 */
public class CouiAlertDialogBuilder {

    public static class Builder {
        private final Context context;
        private final int themeResId;
        private CharSequence title;
        /**
         * Boxed so that null means no colour was set, which a plain int could not tell apart from
         * a colour value of 0.
         */
        private Integer titleColor;

        public Builder(Context context, int themeResId) {
            this.context = context;
            this.themeResId = themeResId;
        }

        public Builder setTitle(CharSequence title) {
            this.title = title;
            return this;
        }

        public Builder setTitleColor(int color) {
            this.titleColor = color;
            return this;
        }

        public SauDialog create() {
            SauDialog dialog = new SauDialog(context, themeResId);
            if (title != null && titleColor != null) {
                SpannableString colored = new SpannableString(title);
                // The span runs from 0 to the title's length, so it covers the whole title.
                // SPAN_EXCLUSIVE_EXCLUSIVE keeps it from spreading over text inserted at either
                // end.
                colored.setSpan(new ForegroundColorSpan(titleColor), 0, colored.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                dialog.setTitle(colored);
            } else {
                dialog.setTitle(title);
            }
            return dialog;
        }
    }
}
