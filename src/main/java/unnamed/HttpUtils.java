package unnamed;

import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Ties responses to the connections they were received on.
 */
public class HttpUtils {

    /**
     * Makes the response's entity close the connection once its content stream is closed, so
     * reading a body to its end frees the connection. A response without entity or connection
     * is left as it is.
     */
    public static void attach(BaseHttpResponse response, final HttpConnection connection) {
        final HttpEntity entity = response.getEntity();
        if (entity == null || connection == null) {
            return;
        }
        response.setEntity(new HttpEntity() {
            @Override
            public InputStream getContent() throws IOException {
                InputStream content = entity.getContent();
                if (content == null) {
                    return null;
                }
                return new FilterInputStream(content) {
                    @Override
                    public void close() throws IOException {
                        try {
                            super.close();
                        } finally {
                            connection.close();
                        }
                    }
                };
            }
        });
    }
}
