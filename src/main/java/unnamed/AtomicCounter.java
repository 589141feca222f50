/*
 * A CounterBase whose count is kept in a thread-safe AtomicLong field.
 */
package unnamed;

import java.util.concurrent.atomic.AtomicLong;

public class AtomicCounter extends CounterBase {
    public final AtomicLong counter = new AtomicLong();
}
