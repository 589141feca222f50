/*
 * A deprecated interface that restates LifecycleOwner's getLifecycle with a non-null return
 * annotation.
 */
package unnamed;

import androidx.annotation.NonNull;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.Lifecycle;

@Deprecated
public interface LegacyLifecycleOwner extends LifecycleOwner {

    @NonNull
    @Override
    Lifecycle getLifecycle();
}
