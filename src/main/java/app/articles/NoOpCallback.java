/*
 * Implements Navigation without adding any members of its own.
 */
package app.articles;

import app.issue.Navigation;

public final class NoOpCallback implements Navigation {
}
