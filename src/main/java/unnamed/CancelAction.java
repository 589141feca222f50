package unnamed;

/** A resource an emitter releases when its subscriber cancels; may throw. */
public interface CancelAction {
    void cancel() throws Exception;
}
