package unnamed;

/** A pooled key that goes back to its pool once no map holds it. */
public interface Poolable {
    void offer();
}
