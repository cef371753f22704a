/*
 * Empty final class with no fields or behaviour.
 */
package app.article;

public final class PlaceholderHolder {}
