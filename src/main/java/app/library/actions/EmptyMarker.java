/*
 * Declares an empty final class with no members or behaviour.
 */
package app.library.actions;

public final class EmptyMarker {}
