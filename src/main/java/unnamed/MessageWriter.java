package unnamed;

import java.io.IOException;

/**
 * Writes HTTP messages to an output buffer; subclasses write the first line of their kind of
 * message, formatted into the shared line buffer.
 */
@Deprecated
public abstract class MessageWriter<T> {
    public final OutputBuffer outputBuffer;
    public final LineFormat formatter;
    public final PreferenceStore params;
    public final StringBuilder lineBuffer = new StringBuilder(128);

    public MessageWriter(OutputBuffer outputBuffer, LineFormat formatter, PreferenceStore params) {
        this.outputBuffer = outputBuffer;
        this.formatter = formatter;
        this.params = params;
    }

    public abstract void writeFirstLine(T message) throws IOException;
}
