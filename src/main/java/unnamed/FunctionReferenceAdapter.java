package unnamed;

import kotlin.SinceKotlin;
import kotlin.jvm.internal.CallableReference;
import kotlin.jvm.internal.ClassBasedDeclarationContainer;
import kotlin.jvm.internal.FunctionReference;
import kotlin.reflect.KClass;
import kotlin.reflect.KDeclarationContainer;

/**
 * Function reference whose receiver is CallableReference.NO_RECEIVER unless the third constructor
 * supplies one.
 */
public class FunctionReferenceAdapter extends FunctionReference {
    public FunctionReferenceAdapter(int arity, KDeclarationContainer owner, String name, String signature) {
        // owner must be a ClassBasedDeclarationContainer or a ClassCastException results. Flags are 1
        // unless owner is a KClass, then 0.
        super(arity, CallableReference.NO_RECEIVER, ((ClassBasedDeclarationContainer) owner).getJClass(), name, signature, !(owner instanceof KClass) ? 1 : 0);
    }

    @SinceKotlin(version = "1.4")
    public FunctionReferenceAdapter(int arity, Class owner, String name, String signature, int flags) {
        super(arity, CallableReference.NO_RECEIVER, owner, name, signature, flags);
    }

    @SinceKotlin(version = "1.4")
    public FunctionReferenceAdapter(int arity, Object receiver, Class owner, String name, String signature, int flags) {
        super(arity, receiver, owner, name, signature, flags);
    }
}
