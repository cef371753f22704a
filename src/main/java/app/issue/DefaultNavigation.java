/*
 * Declares a final Navigation implementation with no members of its own.
 */
package app.issue;

public final class DefaultNavigation implements Navigation {
}
