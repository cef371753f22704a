/*
 * Parses element text into the controller item's issueNumber, and can clear the controller's
 * cached files when the number changes.
 */
package app.library2;

import android.sax.EndTextElementListener;

public final class IntChangeListener implements EndTextElementListener {

    public final IssueDownloadController owner;
    public final boolean checkChange;

    public IntChangeListener(IssueDownloadController owner) {
        this.owner = owner;
        this.checkChange = false;
    }

    @Override
    public final void end(String body) {
        final IssueDownloadController owner = this.owner;
        final boolean checkChange = this.checkChange;

        LibraryItem item = owner.item;
        // The old number is kept so that a change can be detected after parsing.
        final int oldVal = item.issueNumber;
        // Non-numeric text makes parseInt throw NumberFormatException, leaving the old number in
        // place.
        item.issueNumber = Integer.parseInt(body);

        // The cached files are deleted only when checkChange is set and the new number differs
        // from the old one.
        if (checkChange && oldVal != owner.item.issueNumber) {
            owner.deleteCachedFiles();
        }
    }
}
