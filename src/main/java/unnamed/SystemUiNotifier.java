package unnamed;

import android.content.Context;

import com.gartelin.pictorial.provider.PictorialProvider;

/**
 * Tells the lock screen (which watches the picture provider) that its picture list changed, so it
 * queries the pictures again.
 */
public class SystemUiNotifier {

    public static void notifyChange(Context context) {
        if (context != null) {
            context.getContentResolver().notifyChange(PictorialProvider.IMAGE_LIST_URI, null);
        }
    }
}
