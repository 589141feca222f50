package unnamed;

import com.bumptech.glide.load.Options;
import com.bumptech.glide.load.engine.Resource;
import com.bumptech.glide.load.ResourceDecoder;
import android.graphics.drawable.Drawable;

public class DrawableDecoder implements ResourceDecoder<Drawable, Drawable> {
    @Override
    @rr4
    public Resource<Drawable> decode(@zo4 Drawable source, int
        width, int height, @zo4 Options options) {
        // Width, height and options are ignored; the source goes to ap4.e unchanged.
        return ap4.e(source);
    }

    @Override
    public boolean handles(@zo4 Drawable source, @zo4 Options options) {
        // Accepts every Drawable, whatever the options.
        return true;
    }
}
