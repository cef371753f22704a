/*
 * Empty type with no state or behaviour; ModuleHolder keeps one in its moduleA field.
 */
package app.di2;

public final class ContextModule {
}
