package unnamed;

/**
 * A request that carries an entity.
 */
public interface HttpEntityEnclosingRequest {

    void setEntity(p33 entity);

    p33 getEntity();

    /** Whether the request asks the server to confirm before the entity is sent. */
    boolean expectsContinue();
}
