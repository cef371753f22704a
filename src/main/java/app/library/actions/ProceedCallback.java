/*
 * Receives the load result for OpenNewspaperTask.startLoad. With forceReload true it runs
 * ReloadIssueTask after the activity's Wi-Fi check for the catalog item. Otherwise it calls
 * openWhenReady with reload false, which never waits, so onComplete (when set) receives false at
 * once.
 */
package app.library.actions;

import app.ui4.OrderHelper;

public final class ProceedCallback implements OrderHelper.ResultCallback {
	public final OpenNewspaperTask owner;

	public ProceedCallback(OpenNewspaperTask owner) {
		this.owner = owner;
	}

	@Override
	public final void onResult(boolean forceReload) {
		OpenNewspaperTask owner = this.owner;
		if (forceReload) {
			owner.activity.runAfterWifiCheck(
					new ReloadIssueTask(owner, forceReload),
					owner.catalogProvider.get().findByIdAndDate(owner.cid, owner.issueDate)
			);
		} else {
			owner.openWhenReady(owner.activity,
					owner.onComplete, forceReload, owner.animate, owner.downloader.state
			);
		}
	}
}
