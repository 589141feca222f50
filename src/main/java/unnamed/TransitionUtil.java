/*
 * Static wrappers that pass their arguments to l.b and l.f; createTransition returns the result of
 * l.b, which may be null.
 */
package unnamed;

import androidx.annotation.Nullable;
import androidx.annotation.NonNull;
import android.graphics.Matrix;
import android.view.View;
import android.view.ViewGroup;

import androidx.transition.l;

public class TransitionUtil {

    @Nullable
    public static OverlayView createTransition(@NonNull View view, @NonNull ViewGroup group,
                                              @Nullable Matrix matrix) {
        return l.b(view, group, matrix);
    }

    public static void endTransition(View root) {
        l.f(root);
    }

}
