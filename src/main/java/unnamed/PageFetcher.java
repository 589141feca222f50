/*
 * Fetches a page by URL on a worker thread, returning a non-null response or throwing IOException.
 */
package unnamed;

import androidx.annotation.NonNull;
import androidx.annotation.WorkerThread;

import java.io.IOException;

public interface PageFetcher {

    @WorkerThread
    @NonNull
    PageResponse fetchPage(@NonNull String url) throws IOException;
}
