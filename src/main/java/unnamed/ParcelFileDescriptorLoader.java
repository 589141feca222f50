package unnamed;

import com.bumptech.glide.load.resource.bitmap.VideoBitmapDecoder;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import android.content.Context;
import android.os.ParcelFileDescriptor;

import com.bumptech.glide.Glide;

/**
 * Both constructors end in the bitmap-pool constructor, which pairs the pool with the ParcelFileDescriptor initializer.
 */
@Deprecated
public class ParcelFileDescriptorLoader extends VideoBitmapDecoder {

    public ParcelFileDescriptorLoader(Context context) {
        this(Glide.get(context).getBitmapPool());
    }

    public ParcelFileDescriptorLoader(BitmapPool modelCache) {
        super(modelCache);
    }
}
