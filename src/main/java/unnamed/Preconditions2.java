package unnamed;

import androidx.annotation.Nullable;
import androidx.annotation.NonNull;
import android.text.TextUtils;

import java.util.Collection;

/**
 * Simple parameter checks.
 *
 */
public final class Preconditions2 {

    /**
     * Check a required condition.
     * @param condition the condition to check; if false, <code>IllegalArgumentException</code> is thrown
     * @param message the message for the exception
     * @throws IllegalArgumentException if <code>condition</code> is false
     */
    public static void checkArgument(boolean condition, @NonNull String message) {
        if (!condition) {
            throw new IllegalArgumentException(message);
        }
    }

    /**
     * Check for a non-empty String.
     * @param string the string to check
     * @return The checked string.
     * @throws IllegalArgumentException if the string is null or empty.
     */
    @NonNull
    public static String checkNotEmptyString(@Nullable String string) {
        // TextUtils.isEmpty rejects both null and "". Whitespace-only strings pass.
        if (TextUtils.isEmpty(string)) {
            throw new IllegalArgumentException("Must not be null or empty");
        }
        return string;
    }

    /**
     * Check for a non-empty collection.
     * @param <T> the collection type extending from Collection.
     * @param <Y> the element type
     * @param collection the collection to check
     * @return the <code>collection</code> if it isn't empty
     * @throws NullPointerException if <code>collection</code> is null
     * @throws IllegalArgumentException if the collection is empty
     */
    @NonNull
    public static <T extends Collection<Y>, Y> T checkNotEmptyCollection(@NonNull T collection) {
        // A null collection fails here with NullPointerException from isEmpty, not with
        // IllegalArgumentException.
        if (collection.isEmpty()) {
            throw new IllegalArgumentException("Must not be empty.");
        }
        return collection;
    }

    /**
     * Checks for a non-null object.
     * @param <T> the object type
     * @param object the object to check for null
     * @return the <code>object</code> if not null
     * @throws NullPointerException if the <code>object</code> is null, with an exception message of "Argument must not be null"
     */
    @NonNull
    public static <T> T checkNotNull(@Nullable T object) {
        // Delegates so that both null checks share one code path and one exception type.
        return checkNotNullWithMessage(object, "Argument must not be null");
    }

    /**
     * Checks for a non-null object and if null, throws a {@code NullPointerException} with the given message.
     * @param <T> the object type
     * @param object the object to check for null
     * @param message the message for the {@code NullPointerException}
     * @return the {@code object} if not null
     * @throws NullPointerException if {@code object} is null
     */
    @NonNull
    public static <T> T checkNotNullWithMessage(@Nullable T object, @NonNull String message) {
        // Returns the same reference so the check can be used inline in an assignment.
        if (object == null) {
            throw new NullPointerException(message);
        }
        return object;
    }
}
