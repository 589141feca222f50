/*
 * Kotlin mutable property reference taking two receivers, whose get and set pass both receivers
 * straight to the reflected getter and setter.
 */
package unnamed;

import kotlin.SinceKotlin;
import kotlin.jvm.internal.ClassBasedDeclarationContainer;
import kotlin.reflect.KClass;
import kotlin.reflect.KDeclarationContainer;

public class ReflectiveProperty extends MutableProperty2Reference {
  public ReflectiveProperty(KDeclarationContainer signature, String name, String signatureString) {
    // The flag is 1 unless the container is a KClass; the cast throws ClassCastException for
    // containers that are not ClassBasedDeclarationContainer.
    super(((ClassBasedDeclarationContainer) signature).getJClass(), name, signatureString,
          !(signature instanceof KClass) ? 1 : 0);
  }

  @SinceKotlin(version = "1.4")
  public ReflectiveProperty(Class owner, String name, String signature, int flags) {
    super(owner, name, signature, flags);
  }

  @Override public void set(Object thiz, Object delegate, Object value) {
    getSetter().call(thiz, delegate, value);
  }

  @Override public Object get(Object thiz, Object delegate) {
    return getGetter().call(thiz, delegate);
  }
}
