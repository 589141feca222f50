package unnamed;

import android.app.AlertDialog;
import android.content.Context;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;

/**
 * Stand-in for the vendor's system self-update service (a device service this machine does not
 * have): it reports that the service is not supported, so the app does not offer a system update.
 * showUpdate shows the configured title in a plain dialog.
 */
public class SauUpdateAgentImpl implements SauUpdateAgent {

    private final Context context;
    private final int theme;
    private final String title;
    private final int contentColor;

    private SauUpdateAgentImpl(Builder builder) {
        this.context = builder.context;
        this.theme = builder.theme;
        this.title = builder.title;
        this.contentColor = builder.contentColor;
    }

    @Override
    public boolean isSupportSau() {
        return false;
    }

    @Override
    public void showUpdate() {
        SpannableString message = new SpannableString(title == null ? "" : title);
        message.setSpan(new ForegroundColorSpan(contentColor), 0, message.length(), 0);
        new AlertDialog.Builder(context, theme).setMessage(message).show();
    }

    public static class Builder {
        private final Context context;
        private final int theme;
        private String title;
        private int contentColor;

        public Builder(Context context, int theme) {
            this.context = context;
            this.theme = theme;
        }

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        public Builder setContentColor(int contentColor) {
            this.contentColor = contentColor;
            return this;
        }

        public SauUpdateAgent build() {
            return new SauUpdateAgentImpl(this);
        }
    }
}
