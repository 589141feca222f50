package unnamed;

/** Marks the library's function interfaces of every arity. */
public interface FunctionBase {
}
