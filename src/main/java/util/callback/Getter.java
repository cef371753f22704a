/*
 * A single-method supplier that returns a value when called.
 */
package util.callback;

public interface Getter<T> {
    T get();
}
