/*
 * Glide transcoder that turns a decoded Bitmap resource into a byte-array resource by compressing
 * it with the configured format and quality.
 */
package unnamed;

import androidx.annotation.Nullable;
import androidx.annotation.NonNull;
import com.bumptech.glide.load.resource.bytes.BytesResource;
import com.bumptech.glide.load.Options;
import com.bumptech.glide.load.engine.Resource;
import com.bumptech.glide.load.resource.transcode.ResourceTranscoder;
import android.graphics.Bitmap;

import java.io.ByteArrayOutputStream;

/**
 * Encodes a Bitmap into bytes. The no-argument form uses JPEG at quality 100.
 */
public class BitmapBytesTranscoder implements ResourceTranscoder<Bitmap, byte[]> {
    public final Bitmap.CompressFormat compressFormat;
    /**
     * Handed to Bitmap.compress as is: 0 to 100, and ignored by lossless formats such as PNG.
     */
    public final int quality;

    public BitmapBytesTranscoder() {
        this(Bitmap.CompressFormat.JPEG, 100);
    }

    public BitmapBytesTranscoder(@NonNull Bitmap.CompressFormat format, int quality) {
        this.compressFormat = format;
        this.quality = quality;
    }

    @Nullable
    @Override
    public Resource<byte[]> transcode(@NonNull Resource<Bitmap> resource, @NonNull Options options) {
        // The stream grows as bytes arrive, so the output size need not be known in advance.
        ByteArrayOutputStream os = new ByteArrayOutputStream();
        Bitmap bitmap = resource.get();
        bitmap.compress(compressFormat, quality, os);

        // Called only after the bitmap has been fully compressed into os.
        resource.recycle();

        // toByteArray returns a copy sized to what compress wrote, which the new BytesResource
        // then holds.
        return new BytesResource(os.toByteArray());
    }
}
