package unnamed;

import java.io.IOException;

/**
 * Where HTTP message lines are written to.
 */
public interface OutputBuffer {

    /** Writes the line followed by CRLF. */
    void writeLine(StringBuilder line) throws IOException;
}
