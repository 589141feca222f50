package unnamed;

/** A resource an emitter releases when its subscriber cancels; may throw. */
public interface dd0 {
    void cancel() throws Exception;
}
