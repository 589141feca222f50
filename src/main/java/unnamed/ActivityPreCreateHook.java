/*
 * An API-26 activity callback that accepts an activity and does nothing with it.
 */
package unnamed;

import androidx.annotation.RequiresApi;
import android.app.Activity;

@RequiresApi(26)
public final class ActivityPreCreateHook implements ActivityConsumer {

    @Override
    public void accept(Activity activity) {
        // Intentionally empty.
    }
}
