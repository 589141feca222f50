/*
 * Kotlin function reference that stands for a fun interface constructor and is identified only by
 * its interface class. It passes arity 1 to the superclass and refuses reflection. Equality, hash
 * code and the "fun interface" text all derive from the interface class, so two references to the
 * same interface compare equal.
 */
package unnamed;

import java.io.Serializable;

import kotlin.SinceKotlin;
import kotlin.jvm.internal.FunctionReference;
import kotlin.reflect.KFunction;

@SinceKotlin(version = "1.7")
public class FunctionalInterfaceReference extends FunctionReference implements Serializable {
    public final Class interfaceClass;

    public FunctionalInterfaceReference(Class interfaceClass) {
        super(1);
        this.interfaceClass = interfaceClass;
    }

    @Override
    public KFunction getReflected() {
        throw new UnsupportedOperationException("Functional interface constructor does not support reflection");
    }

    @Override
    public boolean equals(Object other) {
        if (this == other)
            return true;
        if (!(other instanceof FunctionalInterfaceReference))
            return false;

        FunctionalInterfaceReference that = (FunctionalInterfaceReference) other;
        return interfaceClass.equals(that.interfaceClass);
    }

    @Override
    public int hashCode() {
        return interfaceClass.hashCode();
    }

    @Override
    public String toString() {
        return "fun interface " + interfaceClass.getName();
    }
}
