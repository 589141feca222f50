/*
 * Decodes a Bitmap from an InputStream through a Glide Downsampler. The source is buffered with
 * pooled arrays, a layer that records read exceptions is added, and the stream is wrapped so marks
 * are enforced. After decoding, BitmapCallback turns any recorded read error into a thrown
 * IOException and returns the partial bitmap to the pool. Wrappers created here are released in a
 * finally block, even when decoding throws.
 */
package unnamed;

import androidx.annotation.NonNull;
import com.bumptech.glide.util.MarkEnforcingInputStream;
import com.bumptech.glide.util.ExceptionPassthroughInputStream;
import com.bumptech.glide.load.resource.bitmap.RecyclableBufferedInputStream;
import com.bumptech.glide.load.resource.bitmap.Downsampler;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.engine.bitmap_recycle.ArrayPool;
import com.bumptech.glide.load.Options;
import com.bumptech.glide.load.engine.Resource;
import com.bumptech.glide.load.ResourceDecoder;
import android.graphics.Bitmap;

import java.io.IOException;
import java.io.InputStream;

public class StreamBitmapDecoder implements ResourceDecoder<InputStream, Bitmap> {
  /**
   * Despite its name, this field holds the Downsampler that does the decoding.
   */
  public final Downsampler bitmapPool;
  public final ArrayPool arrayPool;

  public StreamBitmapDecoder(Downsampler downsampler, ArrayPool byteArrayPool) {
    this.bitmapPool = downsampler;
    this.arrayPool = byteArrayPool;
  }

  @Override
  public Resource<Bitmap> decode(@NonNull InputStream source, int width, int height,
      @NonNull Options EncodeOptions) throws IOException {

    final RecyclableBufferedInputStream bufferedStream;
    final boolean ownsBufferedStream;
    // A RecyclableBufferedInputStream passed in by the caller is reused and left for the caller to release.
    // Only a stream wrapped here is owned.
    if (source instanceof RecyclableBufferedInputStream) {
      bufferedStream = (RecyclableBufferedInputStream) source;
      ownsBufferedStream = false;
    } else {
      // The new buffered stream takes its buffer from arrayPool and returns it on release below.
      bufferedStream = new RecyclableBufferedInputStream(source, arrayPool);
      ownsBufferedStream = true;
    }

    // Use to retrieve exceptions thrown while reading.
    ExceptionPassthroughInputStream imageReader = ExceptionPassthroughInputStream.obtain(bufferedStream);
    // This wrapper blocks reads past the marked position, so the Downsampler can reset to the mark
    // after reading the bounds.
    MarkEnforcingInputStream dataSource = new MarkEnforcingInputStream(imageReader);

    // Fixes the stream mark on bounds and rethrows read errors after decoding.
    BitmapCallback callbacks = new BitmapCallback(bufferedStream, imageReader);
    try {
      // The Downsampler calls the callbacks after reading the bounds and again after decoding.
      return bitmapPool.decode(dataSource, width, height, EncodeOptions, callbacks);
    } finally {
      // The exception reader is always released, but the buffered stream is released only when it
      // was created here.
      imageReader.release();
      if (ownsBufferedStream) {
        bufferedStream.release();
      }
    }
  }

  @Override
  public boolean handles(@NonNull InputStream source, @NonNull Options EncodeOptions) {
    // The decision is left entirely to the Downsampler, and Options is not consulted.
    return bitmapPool.handles(source);
  }

  public static class BitmapCallback implements Downsampler.DecodeCallbacks {
    public final RecyclableBufferedInputStream stream;
    public final ExceptionPassthroughInputStream reader;

    public BitmapCallback(RecyclableBufferedInputStream stream, ExceptionPassthroughInputStream reader) {
      this.stream = stream;
      this.reader = reader;
    }

    @Override
    public void onObtainBounds() {
      // Once the bounds are known, the mark limit is fixed so the buffer does not keep growing
      // while the full image is decoded.
      stream.fixMarkLimit();
    }

    @Override
    public void onDecodeComplete(BitmapPool bitmapPool, Bitmap downsampled)
        throws IOException {
      // A read error swallowed during decoding surfaces here, so the caller never gets a bitmap
      // decoded from a broken stream.
      IOException exception = reader.getException();
      if (exception != null) {
        if (downsampled != null) {
          // The decoded bitmap goes back to the pool before the throw, so it is reused instead of
          // lost.
          bitmapPool.put(downsampled);
        }
        throw exception;
      }
    }
  }
}
