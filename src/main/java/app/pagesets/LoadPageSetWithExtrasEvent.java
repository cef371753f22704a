/*
 * Event pairing one IssueCollection with a raw Set of extras; both references are stored as given
 * and never reassigned.
 */
package app.pagesets;

import java.util.Set;

import app.model.IssueCollection;

public final class LoadPageSetWithExtrasEvent {
    public final IssueCollection pageSet;
    public final Set extras;

    public LoadPageSetWithExtrasEvent(IssueCollection pageSet, Set extras) {
        this.pageSet = pageSet;
        this.extras = extras;
    }
}
