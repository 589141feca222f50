/*
 * Describes byte arrays to ArrayTypeInfo users: how to create them, how to measure them and which
 * log tag to use.
 */
package unnamed;

/**
 * An {@link ArrayTypeInfo} implementation for byte arrays.
 */
public final class ByteArrayPool implements ArrayTypeInfo<byte[]> {
  public static final String TAG = "ByteArrayPool";
  @Override
  public int getElementSize() {
    // Each element is one byte, so an array's size in elements equals its size in bytes.
    return 1;
  }

  @Override
  public byte[] newArray(int length) {
    return new byte[length];
  }

  @Override
  public int size(byte[] byteArray) {
    return byteArray.length;
  }

  @Override
  public String getTag() {
    return TAG;
  }
}
