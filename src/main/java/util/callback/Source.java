/*
 * Defines a result listener that receives a Getter rather than the value itself.
 */
package util.callback;

public interface Source<T> {
    public interface Listener<T> {
        void onResult(Getter<T> getter);
    }
}
