/*
 * Marker interface with no members; ServiceInitializer declares a static field of it.
 */
package app.di2;

public interface AppScope {
}
