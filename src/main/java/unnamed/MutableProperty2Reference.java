/*
 * Kotlin reflection support for a mutable property reference with two receivers. Delegate, getter
 * and setter lookups are forwarded to the reflected property, which computeReflected builds
 * through Reflection.mutableProperty2.
 */
package unnamed;

import kotlin.SinceKotlin;
import kotlin.jvm.internal.MutablePropertyReference2;
import kotlin.jvm.internal.Reflection;
import kotlin.reflect.KCallable;
import kotlin.reflect.KMutableProperty2;
import kotlin.reflect.KProperty2;

public abstract class MutableProperty2Reference extends MutablePropertyReference2 implements KMutableProperty2 {
    public MutableProperty2Reference() {
        super();
    }

    @SinceKotlin(version = "1.4")
    public MutableProperty2Reference(Class owner, String name, String signature, int flags) {
        super(owner, name, signature, flags);
    }

    @Override
    public KCallable computeReflected() {
        return Reflection.mutableProperty2(this);
    }

    @SinceKotlin(version = "1.1")
    @Override
    public Object getDelegate(Object arg0, Object arg1) {
        // The cast holds because computeReflected builds a KMutableProperty2.
        return ((KMutableProperty2) getReflected()).getDelegate(arg0, arg1);
    }

    @Override
    public Object invoke(Object arg0, Object arg1) {
        // Calling the reference as a two-argument function reads the property for those two
        // receivers.
        return get(arg0, arg1);
    }

    @Override
    public KProperty2.Getter getGetter() {
        return ((KMutableProperty2) getReflected()).getGetter();
    }

    @Override
    public KMutableProperty2.Setter getSetter() {
        return ((KMutableProperty2) getReflected()).getSetter();
    }
}
