/*
 * Runs one of three actions on an RxJava result, chosen by the kind given at construction. Each
 * branch casts target and result to the types it expects. Kind 0 passes an issues response to the
 * order helper. Kind 1 turns masthead info into two masthead image downloads. Every other kind
 * resets a newspaper opener. If kind and target don't match, the first cast throws a
 * ClassCastException.
 */
package app.ui4;

import com.evsanor.pressreader.android.core.GetIssuesResponse;
import com.evsanor.pressreader.android.core.catalog.MastheadInfo;

import java.util.ArrayList;
import java.util.Objects;

import app.download.DownloadTask;
import app.library.actions.NewspaperOpener2;
import app.library2.IssueDownloadController;
import app.library2.OnDownloadStateChanged;
import app.library2.OnDownloadStateChangedF;
import logging.Logger;
import display.DisplayUtils;

public final class ActionConsumer implements io.reactivex.functions.Consumer {
	public final int kind;
	public final Object target;

	public ActionConsumer(Object target, int kind) {
		this.kind = kind;
		this.target = target;
	}

	@Override public final void accept(Object result) {
		switch (kind) {
            case 0:
                {
                    OrderHelper controller = (OrderHelper) target;
                    GetIssuesResponse response = (GetIssuesResponse) result;
                    // The response is dropped while the activity is finishing, so result handling
                    // never reaches a screen that is closing.
                    if (!controller.activity.isFinishing()) {
                        controller.handleOrderResult(response, null);
                    }
                }
                break;
            case 1:
                {
                    IssueDownloadController itemDownloader = (IssueDownloadController) target;
                    MastheadInfo mastheadInfo = (MastheadInfo) result;
                    Objects.requireNonNull(itemDownloader);
                    ArrayList<String> whiteList = new ArrayList<>();
                    // blockingGet blocks the thread running accept until the loader produces the
                    // white image URL, sized at 24 times the display density. A loader error is
                    // thrown out of accept.
                    whiteList.add(MastheadInfo.MastheadImageLoader.loadImage(mastheadInfo.whiteImageId, (int) (DisplayUtils.density * 24)).blockingGet());
                    DownloadTask whiteDownloadTask = new DownloadTask(10, whiteList, itemDownloader.item.getWhiteMastheadFile(), itemDownloader.item);
                    whiteDownloadTask.completionListener.set(new OnDownloadStateChanged(itemDownloader));
                    // compareAndSet from null enqueues only the first task stored in
                    // whiteMastheadJob. If a job is already held, the task built here is
                    // discarded.
                    if (itemDownloader.whiteMastheadJob.compareAndSet(null, whiteDownloadTask)) {
                        itemDownloader.service.enqueue(whiteDownloadTask);
                    }
                    ArrayList<String> colorList = new ArrayList<>();
                    colorList.add(MastheadInfo.MastheadImageLoader.loadImage(mastheadInfo.colorImageId, (int) (DisplayUtils.density * 24)).blockingGet());
                    DownloadTask colorDownloadTask = new DownloadTask(10, colorList, itemDownloader.item.getColorMastheadFile(), itemDownloader.item);
                    colorDownloadTask.completionListener.set(new OnDownloadStateChangedF(itemDownloader));
                    // The same first-wins rule applies to the color masthead, stored in the
                    // colorMastheadJob slot.
                    if (itemDownloader.colorMastheadJob.compareAndSet(null, colorDownloadTask)) {
                        itemDownloader.service.enqueue(colorDownloadTask);
                    }
                }
                break;
            default:
                NewspaperOpener2 newspaperOpener = (NewspaperOpener2) target;
                Objects.requireNonNull(newspaperOpener);
                // Any Throwable from reset is logged and swallowed, so this kind never throws out
                // of the consumer.
                try {
                    newspaperOpener.reset();
                } catch (Throwable e) {
                    Logger.log(e);
                }
        }
	}
}
