package unnamed;

import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.Lifecycle;

@Deprecated
public interface LegacyLifecycleOwner extends LifecycleOwner {

    @zo4
    @Override
    Lifecycle getLifecycle();
}
