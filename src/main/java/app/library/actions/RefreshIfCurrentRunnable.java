/*
 * Refreshes a library group only when it still exists and still shows the issue with the given
 * library id. It does nothing when the entry's reference yields null, the holder or its issue is
 * missing, or the ids differ. For example, a group now showing another issue is left alone.
 */
package app.library.actions;

import app.library3.LibraryGroupContract;

public final class RefreshIfCurrentRunnable implements Runnable {
	public final NewspaperOpener2.ReplyCache.ReplyEntry replyEntry;
	public final long issueId;

	public RefreshIfCurrentRunnable(NewspaperOpener2.ReplyCache.ReplyEntry replyEntry, long issueId) {
		this.replyEntry = replyEntry;
		this.issueId = issueId;
	}

	@Override
	public final void run() {
		NewspaperOpener2.ReplyCache.ReplyEntry entry = this.replyEntry;
		long issueId = this.issueId;
		LibraryGroupContract pageSet = entry.reference.get();

		boolean refresh = false;
		if (pageSet != null) {
			IssueHolder holder = pageSet.getMyLibraryGroupItem();
			refresh = holder != null && holder.issue != null && holder.issue.libraryId == issueId;
		}
		if (refresh) {
			pageSet.refresh();
		}
	}
}
