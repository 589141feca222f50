package unnamed;

import android.graphics.Bitmap;

import java.io.ByteArrayOutputStream;

/**
 * Encodes a Bitmap into bytes. The no-argument form uses JPEG at quality 100.
 */
public class wx implements a86<Bitmap, byte[]> {
    public final Bitmap.CompressFormat a;
    public final int b;

    public wx() {
        this(Bitmap.CompressFormat.JPEG, 100);
    }

    public wx(@zo4 Bitmap.CompressFormat format, int quality) {
        this.a = format;
        this.b = quality;
    }

    @rr4
    @Override
    public b76<byte[]> a(@zo4 b76<Bitmap> resource, @zo4 bd5 options) {
        ByteArrayOutputStream os = new ByteArrayOutputStream();
        Bitmap bitmap = resource.get();
        bitmap.compress(a, b, os);

        // Called only after the bitmap has been fully compressed into os.
        resource.a();

        return new h50(os.toByteArray());
    }
}
