/*
 * Immutable holder for the IssueLayout being parsed, set once at construction.
 */
package app.pages.parse;

import app.article5.IssueLayout;

public final class ParseState {
	public final IssueLayout issue;

	public ParseState(IssueLayout issue) {
		this.issue = issue;
	}
}
