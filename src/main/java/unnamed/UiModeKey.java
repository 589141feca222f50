/*
 * Pairs a wrapped Key with the night bits of a UI mode, so cached images made in day and night
 * mode get different keys. forContext builds one from the app's version signature and the current
 * configuration. equals, hashCode and updateDiskCacheKey all use both parts.
 */
package unnamed;

import androidx.annotation.NonNull;
import com.bumptech.glide.util.Util;
import com.bumptech.glide.signature.ApplicationVersionSignature;
import com.bumptech.glide.load.Key;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;

import java.nio.ByteBuffer;
import java.security.MessageDigest;

/**
 * A {@link Key} wrapper that adds a UI mode to an existing {@link Key}.
 */
public final class UiModeKey implements Key {

    public final int uiMode;
    public final Key key;

    public UiModeKey(int uiMode, Key key) {
      this.uiMode = uiMode;
      this.key = key;
    }

    @NonNull
    public static Key forContext(@NonNull Context context) {
      Key key = ApplicationVersionSignature.obtain(context);
      Resources r = context.getResources();
      // Keeps only the night bits, so other uiMode bits such as device type do not split the
      // cache.
      int uiMode = r.getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK;

      return new UiModeKey(uiMode, key);
    }


    @Override
    public boolean equals(Object o) {
      if (o instanceof UiModeKey) {
        UiModeKey other = (UiModeKey) o;
        return uiMode == other.uiMode && key.equals(other.key);
      }
      return false;
    }

    @Override
    public int hashCode() {
      return Util.hashCode(key, uiMode);
    }

    @Override
    public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
      key.updateDiskCacheKey(messageDigest);
      // Writes uiMode as four big-endian bytes after the wrapped key's data; night mode 0x20 adds
      // 00 00 00 20.
      byte[] bytes = ByteBuffer.allocate(4).putInt(uiMode).array();
      messageDigest.update(bytes);
    }

}
