package unnamed;

public abstract class MutableProperty2Reference extends PropertyReferenceBase implements MutableProperty2 {
    public MutableProperty2Reference() {
        super();
    }

    @SinceKotlin(version = "1.4")
    public MutableProperty2Reference(Class owner, String name, String signature, int flags) {
        // No bound receiver: both arguments are supplied on every call.
        super(CallableReference.NO_RECEIVER, owner, name, signature, flags);
    }

    @Override
    public ReflectedCallable computeReflected() {
        return Reflection.mutableProperty2(this);
    }

    @SinceKotlin(version = "1.1")
    @Override
    public Object call(Object arg0, Object arg1) {
        // Assumes the reflected object is the MutableProperty2 produced by computeReflected.
        return ((MutableProperty2) getReflected()).call(arg0, arg1);
    }

    @Override
    public Object invoke(Object arg0, Object arg1) {
        // Goes through get rather than the reflected call.
        return get(arg0, arg1);
    }

    @Override
    public Property2.Getter getGetter() {
        return ((MutableProperty2) getReflected()).getGetter();
    }

    @Override
    public MutableProperty2.Setter getSetter() {
        return ((MutableProperty2) getReflected()).getSetter();
    }
}
