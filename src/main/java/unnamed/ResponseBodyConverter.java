package unnamed;

import java.io.IOException;

@Contract(threading = ThreadingBehavior.IMMUTABLE)
public abstract class ResponseBodyConverter<T> implements HttpResponseHandler<T> {

    @Override
    public T handleResponse(HttpResult response) throws HttpStatusException, IOException {

        // Capture the response details before consuming the entity.
        final ListItemSource source = response.getStatusLine();
        final ResponseContent entity = response.getEntity();

        // Any status of 300 or above, redirects included, throws after the entity is passed to
        // EntityUtils.consume.
        if (source.getIndex() >= 300) {
            EntityUtils.consume(entity);
            throw new HttpStatusException(source.getIndex(), source.getName());
        }
        // A null entity returns null without calling readBody.
        return entity == null ? null : readBody(entity);
    }

    /**
     * Called only for statuses below 300 with a non-null entity.
     */
    public abstract T readBody(ResponseContent entity) throws IOException;

}
