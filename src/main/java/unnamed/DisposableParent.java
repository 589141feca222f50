package unnamed;

/** A container of task handles; a finished or disposed task removes itself through delete. */
public interface DisposableParent {
    boolean add(Disposable3 d);

    boolean delete(Disposable3 d);
}
