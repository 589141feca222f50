package unnamed;

public class ReflectiveProperty extends CallableReference {
  public ReflectiveProperty(PropertyLike signature, String name, String signatureString) {
    super(((ClassOwner) signature).getOwnerClass(), name, signatureString,
          !(signature instanceof MutableProperty) ? 1 : 0);
  }

  @SinceVersion(version = "1.4")
  public ReflectiveProperty(Class owner, String name, String signature, int flags) {
    super(owner, name, signature, flags);
  }

  @Override public void setValue(Object thiz, Object delegate, Object value) {
    getSetter().call(thiz, delegate, value);
  }

  @Override public Object getValue(Object thiz, Object delegate) {
    return getGetter().call(thiz, delegate);
  }
}
