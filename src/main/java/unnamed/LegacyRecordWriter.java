/*
 * Writes a RequestMessage's start line: formatter fills the shared lineBuffer, and outputBuffer
 * then writes that buffer as a single line.
 */
package unnamed;

import java.io.IOException;

@Deprecated
public class LegacyRecordWriter extends MessageWriter<RequestMessage> {

    public LegacyRecordWriter(OutputBuffer recordWriter, LineFormat sink, PreferenceStore preference) {
        super(recordWriter, sink, preference);
    }

    @Override
    public void writeFirstLine(RequestMessage legacyRecord) throws IOException {
        formatter.formatLine(lineBuffer, legacyRecord.getStartLine());
        outputBuffer.writeLine(lineBuffer);
    }
}
