/*
 * Event holding one IssueCollection, set once in the constructor and never reassigned.
 */
package app.pagesets;

import app.model.IssueCollection;

public final class LoadAllPageSetsEvent {
    public final IssueCollection pageSet;

    public LoadAllPageSetsEvent(IssueCollection pageSet) {
        this.pageSet = pageSet;
    }
}
