/*
 * Abstract Kotlin property reference that also implements nj3. Its constructors pass either
 * nothing, a bound receiver, or a receiver with owner, name, signature and flags straight to
 * PropertyReference.
 */
package unnamed;

import kotlin.SinceKotlin;
import kotlin.jvm.internal.PropertyReference;

public abstract class AbstractFunctionReference extends PropertyReference implements nj3 {
    public AbstractFunctionReference() {
    }

    @SinceKotlin(version = "1.1")
    public AbstractFunctionReference(Object receiver) {
        super(receiver);
    }

    @SinceKotlin(version = "1.4")
    public AbstractFunctionReference(Object receiver, Class owner, String name, String signature, int flags) {
        super(receiver, owner, name, signature, flags);
    }
}
