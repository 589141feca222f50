package unnamed;

import android.graphics.Bitmap;

import java.io.IOException;
import java.io.InputStream;

public class StreamBitmapDecoder implements ResourceDecoder<InputStream, Bitmap> {
  public final Downsampler bitmapPool;
  public final ArrayPool arrayPool;

  public StreamBitmapDecoder(Downsampler downsampler, ArrayPool byteArrayPool) {
    this.bitmapPool = downsampler;
    this.arrayPool = byteArrayPool;
  }

  @Override
  public Resource<Bitmap> decode(@NonNull InputStream source, int width, int height,
      @NonNull EncodeOptions EncodeOptions) throws IOException {

    final RecyclableStream bufferedStream;
    final boolean ownsBufferedStream;
    // A RecyclableStream passed in by the caller is reused and left for the caller to release.
    // Only a stream wrapped here is owned.
    if (source instanceof RecyclableStream) {
      bufferedStream = (RecyclableStream) source;
      ownsBufferedStream = false;
    } else {
      bufferedStream = new RecyclableStream(source, arrayPool);
      ownsBufferedStream = true;
    }

    // Use to retrieve exceptions thrown while reading.
    ImageReader imageReader = ImageReader.create(bufferedStream);
    ImageSource dataSource = new ImageSource(imageReader);

    // Fixes the stream mark on bounds and rethrows read errors after decoding.
    BitmapCallback callbacks = new BitmapCallback(bufferedStream, imageReader);
    try {
      return bitmapPool.decode(dataSource, width, height, EncodeOptions, callbacks);
    } finally {
      imageReader.release();
      if (ownsBufferedStream) {
        bufferedStream.release();
      }
    }
  }

  @Override
  public boolean handles(@NonNull InputStream source, @NonNull EncodeOptions EncodeOptions) {
    // Only the downsampler decides whether the source is handled. The options are not consulted.
    return bitmapPool.handles(source);
  }

  public static class BitmapCallback implements Downsampler.DecodeCallback {
    public final RecyclableStream stream;
    public final ImageReader reader;

    public BitmapCallback(RecyclableStream stream, ImageReader reader) {
      this.stream = stream;
      this.reader = reader;
    }

    @Override
    public void onObtainBounds() {
      stream.fixMark();
    }

    @Override
    public void onDecodeComplete(ModelCache bitmapPool, Bitmap downsampled)
        throws IOException {
      // Read errors are raised only after decoding ends. The partly decoded bitmap is first put
      // back into the pool so it is not lost.
      IOException exception = reader.getError();
      if (exception != null) {
        if (downsampled != null) {
          bitmapPool.put(downsampled);
        }
        throw exception;
      }
    }
  }
}
