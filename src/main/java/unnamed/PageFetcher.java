package unnamed;

import java.io.IOException;

public interface PageFetcher {

    /**
     * For background threads; failures surface as IOException, never a null response.
     */
    @BackgroundCall
    @NonNull
    PageResponse fetchPage(@NonNull String url) throws IOException;
}
