package unnamed;

import java.util.concurrent.TimeUnit;

/** A value with a time attached (for timeInterval: the time since the previous value). */
public final class Timed<T> {
    final T value;
    final long time;
    final TimeUnit unit;

    public Timed(T value, long time, TimeUnit unit) {
        this.value = value;
        this.time = time;
        this.unit = java.util.Objects.requireNonNull(unit, "unit is null");
    }

    public T value() {
        return value;
    }

    public TimeUnit unit() {
        return unit;
    }

    public long time() {
        return time;
    }
}
