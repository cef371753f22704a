/*
 * An empty final class with no members or behaviour of its own.
 */
package app.listeners;

public final class EmptyMarker {
}
