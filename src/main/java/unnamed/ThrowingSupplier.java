package unnamed;

import java.io.IOException;

/**
 * 可以抛出{@link IOException}和{@link ApiException}的Supplier
 * @param <T> 返回的结果类型
 */
public interface ThrowingSupplier<T extends Response2> {
    /**
     * Callers must handle both IOException and ApiException.
     */
    T get() throws IOException, ApiException;
}
