/*
 * A generic mutable box holding one value. SearchFilter uses it as the bound for its result type.
 */
package app.search;

public class ValueHolder<V> {
    public V value;
}
