package aq;

/**
 * Event bus message carrying the page numbers of one issue.
 */
public final class IssuePagesEvent {
    public final String issue;
    public final int[] pages;

    public IssuePagesEvent(String issue, int[] pages) {
        this.issue = issue;
        this.pages = pages;
    }
}
