package unnamed;

import androidx.lifecycle.Lifecycle;

@Deprecated
public interface LegacyLifecycleOwner extends ho3 {

    @zo4
    @Override
    Lifecycle getLifecycle();
}
