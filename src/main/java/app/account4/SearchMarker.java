/*
 * An empty marker interface; implementing it adds no methods or behavior.
 */
package app.account4;

public interface SearchMarker {
}
