/*
 * Reads 4-byte floats from a ByteBuffer-backed vector; the base class turns an element index into
 * a byte offset using the 4-byte stride that init passes to reset.
 */
package unnamed;

import java.nio.ByteBuffer;

public final class ByteBufferFloatTable extends ByteBufferVector {
    public ByteBufferFloatTable init(int i, ByteBuffer bb) {
        // Each element is a 4-byte float.
        reset(i, 4, bb);
        return this;
    }

    public float getFloat(int j) {
        return buffer.getFloat(elementOffset(j));
    }
}
