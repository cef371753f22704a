/*
 * Empty type with no members; ModuleProvider and ModuleHolder only hold or null-check it.
 */
package app.di2;

public final class NavigationModule {
}
