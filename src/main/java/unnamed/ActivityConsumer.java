/*
 * Callback contract that receives an Android Activity to act on.
 */
package unnamed;

import android.app.Activity;

public interface ActivityConsumer {
    void accept(Activity activity);
}
