package unnamed;

import android.graphics.Matrix;
import android.view.View;
import android.view.ViewGroup;

import androidx.transition.l;

public class TransitionUtil {

    /**
     * May return null, so callers must check before using the overlay.
     */
    @Nullable3
    public static OverlayView createTransition(@NonNull View view, @NonNull ViewGroup group,
                                              @Nullable3 Matrix matrix) {
        return l.b(view, group, matrix);
    }

    public static void endTransition(View root) {
        l.f(root);
    }

}
