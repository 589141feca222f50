package unnamed;

/**
 * Formats the lines of an HTTP message.
 */
public interface LineFormat {

    /**
     * Puts the formatted start line into the buffer, replacing what it held.
     */
    void formatLine(StringBuilder buffer, String startLine);
}
