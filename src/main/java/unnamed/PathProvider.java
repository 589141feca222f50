package unnamed;

import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;

/**
 * Outline paths of rounded shapes.
 */
public class PathProvider {
    private static final PathProvider INSTANCE = new PathProvider();

    public static PathProvider getInstance() {
        return INSTANCE;
    }

    /** A new path: the bounds with all four corners rounded by the radius. */
    public Path getPath(Rect bounds, float cornerRadius) {
        Path path = new Path();
        path.addRoundRect(new RectF(bounds), cornerRadius, cornerRadius, Path.Direction.CW);
        return path;
    }
}
