/*
 * Callback whose single method takes any number of arguments and returns a typed result.
 */
package unnamed;

public interface VarargCallback<R> extends BaseCallback {
    R call(Object... objs);
}
