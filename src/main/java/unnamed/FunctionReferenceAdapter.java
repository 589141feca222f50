package unnamed;

/**
 * Function reference whose receiver is CallableRef.NO_RECEIVER unless the third constructor
 * supplies one.
 */
public class FunctionReferenceAdapter extends FunctionReferenceBase {
    public FunctionReferenceAdapter(int arity, PropertyLike owner, String name, String signature) {
        // owner must be a ClassOwner or a ClassCastException results. Flags are 1 unless owner is
        // a MutableProperty, then 0.
        super(arity, CallableRef.NO_RECEIVER, ((ClassOwner) owner).getJavaClass(), name, signature, !(owner instanceof MutableProperty) ? 1 : 0);
    }

    @SinceVersion(version = "1.4")
    public FunctionReferenceAdapter(int arity, Class owner, String name, String signature, int flags) {
        super(arity, CallableRef.NO_RECEIVER, owner, name, signature, flags);
    }

    @SinceVersion(version = "1.4")
    public FunctionReferenceAdapter(int arity, Object receiver, Class owner, String name, String signature, int flags) {
        super(arity, receiver, owner, name, signature, flags);
    }
}
