package unnamed;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * Several errors that happened together (an error, and a callback that threw while handling it).
 * The first one is the cause; all are kept in {@link #getExceptions()} and as suppressed.
 */
public final class CombinedException extends RuntimeException {
    private static final long serialVersionUID = 3026362227162912146L;

    private final List<Throwable> exceptions;

    public CombinedException(Throwable... exceptions) {
        this(Arrays.asList(exceptions));
    }

    public CombinedException(Iterable<? extends Throwable> errors) {
        super(describe(errors));
        List<Throwable> list = new ArrayList<>();
        for (Throwable t : errors) {
            list.add(t != null ? t : new NullPointerException("Throwable was null!"));
        }
        if (list.isEmpty()) {
            throw new IllegalArgumentException("errors is empty");
        }
        this.exceptions = Collections.unmodifiableList(list);
        initCause(list.get(0));
        for (int i = 1; i < list.size(); i++) {
            addSuppressed(list.get(i));
        }
    }

    private static String describe(Iterable<? extends Throwable> errors) {
        int n = 0;
        for (Throwable ignored : errors) {
            n++;
        }
        return n + " exceptions occurred. ";
    }

    public List<Throwable> getExceptions() {
        return exceptions;
    }
}
