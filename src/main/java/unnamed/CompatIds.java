/*
 * Holds framework view IDs and a framework attribute as constants for library-internal use; the
 * lint suppression silences warnings about platform constants from newer API levels.
 */
package unnamed;

import androidx.annotation.RestrictTo;
import android.annotation.SuppressLint;

@SuppressLint("InlinedApi")
@RestrictTo(RestrictTo.Scope.LIBRARY)
public class CompatIds {
	public static final int iconFrame = android.R.id.icon_frame;
	public static final int listContainer = android.R.id.list_container;
	public static final int switchWidget = android.R.id.switch_widget;

	public static final int preferenceFragmentStyle = android.R.attr.preferenceFragmentStyle;
}
