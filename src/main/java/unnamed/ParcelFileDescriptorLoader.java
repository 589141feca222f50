package unnamed;

import android.content.Context;
import android.os.ParcelFileDescriptor;

import com.bumptech.glide.Glide;

/**
 * Both constructors end in the ModelCache constructor, paired with a new ModelLoaderBase.Factory.
 */
@Deprecated
public class ParcelFileDescriptorLoader extends ModelLoaderBase<ParcelFileDescriptor> {

    public ParcelFileDescriptorLoader(Context context) {
        this(Glide.e(context).h());
    }

    public ParcelFileDescriptorLoader(ModelCache modelCache) {
        super(modelCache, new ModelLoaderBase.Factory());
    }
}
