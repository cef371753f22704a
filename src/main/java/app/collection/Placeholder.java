/*
 * Empty final class with no fields or methods, built by PlaceholderProvider.
 */
package app.collection;

public final class Placeholder {}
