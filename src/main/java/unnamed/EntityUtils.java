package unnamed;

import java.io.IOException;
import java.io.InputStream;

/**
 * Response entity helpers.
 */
public class EntityUtils {

    /**
     * Consumes the entity: closes its content stream so the connection can be reused.
     */
    public static void consume(ResponseContent entity) throws IOException {
        if (entity == null) {
            return;
        }
        InputStream content = entity.getContent();
        if (content != null) {
            content.close();
        }
    }
}
