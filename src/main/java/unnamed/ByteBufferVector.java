package unnamed;

import java.nio.ByteBuffer;

/**
 * A vector of fixed-size elements inside a ByteBuffer (the FlatBuffers layout: the element count
 * is stored as an int just before the first element).
 */
public class ByteBufferVector {
    /** Offset of the first element in the buffer. */
    public int vector;
    public int length;
    public int elementSize;
    public ByteBuffer buffer;

    /**
     * Points this vector at the one starting at offset {@code vector} of {@code bb}; a null buffer
     * leaves an empty vector.
     */
    public void reset(int vector, int elementSize, ByteBuffer bb) {
        this.buffer = bb;
        if (bb != null) {
            this.vector = vector;
            this.length = bb.getInt(vector - Integer.BYTES);
            this.elementSize = elementSize;
        } else {
            this.vector = 0;
            this.length = 0;
            this.elementSize = 0;
        }
    }

    /** Offset of element j in the buffer. */
    public int elementOffset(int j) {
        return vector + j * elementSize;
    }
}
