package app.ui4;

/**
 * of(null) returns the shared EMPTY, while the constructor always makes a new instance. So only
 * results of of() can be compared with EMPTY by identity.
 */
public final class Optional<T> {
    public static final Optional<?> EMPTY = new Optional<>(null);
    public final T value;

    public Optional(T value) {
        this.value = value;
    }

    public static <T> Optional<T> of(T value) {
        Optional<T> empty;

        if (value == null) {
            empty = (Optional<T>) EMPTY;
        } else {
            empty = new Optional<>(value);
        }

        return empty;
    }
}
