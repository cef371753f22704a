/*
 * Wraps one LibraryItem so it can be cloned; the clone is shallow and shares the same item, and a
 * clone failure is logged and yields null.
 */
package app.library.actions;

import app.library2.LibraryItem;

public final class IssueHolder implements Cloneable {

    public final LibraryItem issue;

    public IssueHolder(final LibraryItem issue) {
        this.issue = issue;
    }

    @Override
    public final Object clone() {
        Object object = null;
        try {
            object = super.clone();
        } catch (CloneNotSupportedException e) {
            timber.log.Timber.e(e);
        }
        return object;
    }
}
