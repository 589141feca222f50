/*
 * Glide decoder that accepts an InputStream only when GIF animation is not disabled in the options
 * and the header parsers identify the stream as a GIF. decode reads the whole stream into memory
 * and passes it as a ByteBuffer to the wrapped ByteBuffer GIF decoder, which does the actual
 * decoding.
 */
package unnamed;

import androidx.annotation.NonNull;
import com.bumptech.glide.load.resource.gif.GifOptions;
import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.bumptech.glide.load.engine.bitmap_recycle.ArrayPool;
import com.bumptech.glide.load.Options;
import com.bumptech.glide.load.engine.Resource;
import com.bumptech.glide.load.ResourceDecoder;
import com.bumptech.glide.load.ImageHeaderParser;
import com.bumptech.glide.load.ImageHeaderParserUtils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.util.List;

/**
 * An {@link ResourceDecoder} for decoding {@link GifDrawable}s from {@link InputStream}s by
 * wrapping an {@link ResourceDecoder} for decoding {@link ByteBuffer}s.
 */
public class StreamGifDecoder implements ResourceDecoder<InputStream, GifDrawable> {
    public static final String TAG = "StreamGifDecoder";
    public final List<ImageHeaderParser> parsers;
    public final ResourceDecoder<ByteBuffer, GifDrawable> byteBufferDecoder;
    public final ArrayPool arrayPool;

    /**
     * parsers and arrayPool are used only for the type check in handles; decoding goes to
     * byteBufferGifDecoder.
     */
    public StreamGifDecoder(List<ImageHeaderParser> parsers, ResourceDecoder<ByteBuffer, GifDrawable> byteBufferGifDecoder, ArrayPool arrayPool) {
        this.parsers = parsers;
        this.byteBufferDecoder = byteBufferGifDecoder;
        this.arrayPool = arrayPool;
    }

    /**
     * Reads in 16 KiB chunks until read returns -1; any IOException returns null instead of a
     * partial array.
     */
    public static byte[] toByteArray(InputStream input){
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream(16384);
        try {
            byte[] data = new byte[16384];
            int bytesRead;
            while ((bytesRead = input.read(data)) != -1) {
                byteArrayOutputStream.write(data, 0, bytesRead);
            }
            byteArrayOutputStream.flush();
        }catch(IOException ioe){
            return null;
        }
        return byteArrayOutputStream.toByteArray();
    }

    @Override
    public Resource<GifDrawable> decode(@NonNull InputStream source, int width, int height, @NonNull Options options) throws IOException {
        byte[] streamData = toByteArray(source);
        // A failed read yields a null resource rather than an exception.
        if (streamData == null){
            return null;
        }
        // wrap shares the array without copying, so the delegate sees exactly the bytes that were
        // read.
        ByteBuffer byteBuffer = ByteBuffer.wrap(streamData);
        return byteBufferDecoder.decode(byteBuffer, width, height, options);
    }

    @Override
    public boolean handles(@NonNull InputStream source, @NonNull Options options) throws IOException {
        // When animation is disabled, the check stops here and reads no header bytes.
        return !options.get(GifOptions.DISABLE_ANIMATION)
                && ImageHeaderParserUtils.getType(parsers, source, arrayPool) == ImageHeaderParser.ImageType.GIF;
    }
}
