/*
 * Event holding one IssueCollection, stored as given with no null check and never reassigned.
 */
package app.pagesets;

import app.model.IssueCollection;

public final class LoadPageSetEvent {
    public final IssueCollection pageSet;

    public LoadPageSetEvent(IssueCollection pageSet) {
        this.pageSet = pageSet;
    }
}
