/*
 * Converts a java.time Duration to milliseconds with Duration.toMillis, for Android O (API 26) and
 * up.
 */
package unnamed

import android.os.Build
import androidx.annotation.RequiresApi
import java.time.Duration

@RequiresApi(Build.VERSION_CODES.O)
internal object DurationUtils {
    fun toMillis(timeout: Duration): Long = timeout.toMillis()
}
