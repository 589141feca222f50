package unnamed;

import java.io.IOException;

@Contract(threading = ThreadingBehavior.IMMUTABLE)
public abstract class ResponseBodyConverter<T> implements q86<T> {

    @Override
    public T a(HttpResult response) throws HttpStatusException, IOException {

        // Capture the response details before consuming the entity.
        final ListItemSource source = response.getStatusLine();
        final ResponseContent entity = response.getEntity();

        // Any status of 300 or above, redirects included, throws after the entity is passed to
        // EntityUtils.a.
        if (source.getIndex() >= 300) {
            EntityUtils.a(entity);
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
