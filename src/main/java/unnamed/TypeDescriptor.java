/*
 * Exposes a described type's Java class, parent descriptor, fields and array status.
 */
package unnamed;

public interface TypeDescriptor {
    Class<?> getJavaClass();

    TypeDescriptor getParent();

    p77[] getFields();

    boolean isArray();
}
