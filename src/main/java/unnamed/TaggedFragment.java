package unnamed;

import androidx.fragment.app.Fragment;

/**
 * Fragment that carries its class name as a log tag.
 */
public class TaggedFragment extends Fragment {
    public final String TAG = getClass().getSimpleName();
}
