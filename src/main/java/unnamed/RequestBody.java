package unnamed;

import java.nio.charset.StandardCharsets;

/**
 * The body of a request: its content type and bytes.
 */
public class RequestBody {
    public final String contentType;
    public final byte[] content;

    public RequestBody(String contentType, byte[] content) {
        this.contentType = contentType;
        this.content = content;
    }

    @Override
    public String toString() {
        return contentType + " " + new String(content, StandardCharsets.UTF_8);
    }
}
