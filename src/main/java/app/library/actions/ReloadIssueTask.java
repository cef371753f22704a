/*
 * Runs after the Wi-Fi check and restarts the issue's download when the device is offline-capable
 * and the catalog has the item. With auto-download on, it begins and then aborts the download and
 * keeps animate. Otherwise it begins the download and clears animate. It then calls openWhenReady,
 * so with animate cleared the callback receives forceReload at once instead of waiting for
 * download events.
 */
package app.library.actions;

import app.ui4.NetworkUtils;
import app.library2.LibraryItem;

public final class ReloadIssueTask implements Runnable {
	public final OpenNewspaperTask owner;
	public final boolean forceReload;

	public ReloadIssueTask(OpenNewspaperTask owner, boolean forceReload) {
		this.owner = owner;
		this.forceReload = forceReload;
	}

	@Override
	public final void run() {
		OpenNewspaperTask owner = this.owner;
		boolean forceReload = this.forceReload;
		boolean animate = owner.animate;
		if (NetworkUtils.isOfflineCapable()) {
			LibraryItem item = owner.catalogProvider.get().findByIdAndDate(owner.cid, owner.issueDate);
			if (item != null) {
				if (item.autoDownloadEnabled) {
					item.beginDownload();
					item.abortDownload();
				} else {
					animate = false;
					item.beginDownload();
				}
			}
		}

		owner.openWhenReady(owner.activity,
				owner.onComplete, forceReload, animate, owner.downloader.state
		);
	}
}
