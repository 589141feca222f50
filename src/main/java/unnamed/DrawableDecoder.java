package unnamed;

import android.graphics.drawable.Drawable;

public class DrawableDecoder implements j76<Drawable, Drawable> {
    @Override
    @rr4
    public b76<Drawable> b(@zo4 Drawable source, int
        width, int height, @zo4 bd5 options) {
        // Width, height and options are ignored; the source goes to ap4.e unchanged.
        return ap4.e(source);
    }

    @Override
    public boolean a(@zo4 Drawable source, @zo4 bd5 options) {
        // Accepts every Drawable, whatever the options.
        return true;
    }
}
