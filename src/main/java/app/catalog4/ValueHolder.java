/*
 * Immutable holder for a single int set at construction.
 */
package app.catalog4;

public final class ValueHolder {
    public final int value;

    public ValueHolder(int i) {
        this.value = i;
    }
}
