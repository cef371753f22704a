/*
 * Mutable box holding one value that several objects can share and update.
 */
package app.ui4;

public final class Holder<T> {
    public T value;

    public Holder() {
    }

    public Holder(T value) {
        this.value = value;
    }
}
