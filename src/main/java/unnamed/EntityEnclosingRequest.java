/*
 * Holds an optional p33 body for an HTTP request built on AbstractHttpRequest, and reports whether
 * the request asks the server for an interim 100-continue reply before the body is sent.
 */
package unnamed;

public abstract class EntityEnclosingRequest
        extends AbstractHttpRequest implements HttpEntityEnclosingRequest {

    public p33 entity;

    @Override
    public void setEntity(final p33 entity) {
        this.entity = entity;
    }

    @Override
    public Object clone() throws CloneNotSupportedException {
        final EntityEnclosingRequest clone = (EntityEnclosingRequest) super.clone();
        if (this.entity != null) {
            // The clone holds the result of CloneUtils.cloneObject for the entity; a null entity stays null.
            clone.entity = CloneUtils.cloneObject(this.entity);
        }
        return clone;
    }

    @Override
    public boolean expectsContinue() {
        // Only the first Expect header is checked, ignoring case, so "100-Continue" gives true; a
        // missing header or any other value gives false.
        final Header expect = getFirstHeader("Expect");
        return expect != null && "100-continue".equalsIgnoreCase(expect.getValue());
    }

    @Override
    public p33 getEntity() {
        return this.entity;
    }

}
