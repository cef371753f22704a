/*
 * Takes an Optional holding a catalog Issue, fills in a missing date on the NewspaperInfo and
 * starts an OpenNewspaperTask for that issue, with OrderCompletedCallback handling completion. An
 * empty Optional does nothing.
 */
package app.library.actions;

import com.evsanor.pressreader.android.core.catalog.Issue;
import com.evsanor.pressreader.android.mylibrary.NewspaperInfo;

import java.util.Date;

import app.listeners.IdleTimeoutActivity;
import app.di2.AppComponent2;
import app.ui4.Optional;

public final class RouterResultConsumer implements io.reactivex.functions.Consumer {
    public final Runnable afterOpen;
    public final NewspaperInfo info;
    public final OpenNewspaperTask.OpenOptions options;
    public final IdleTimeoutActivity owner;

    public RouterResultConsumer(NewspaperInfo newspaperInfo, IdleTimeoutActivity idleTimeoutActivity, OpenNewspaperTask.OpenOptions openOptions, Runnable runnable) {
        this.info = newspaperInfo;
        this.owner = idleTimeoutActivity;
        this.options = openOptions;
        this.afterOpen = runnable;
    }

    @Override
    public final void accept(final Object o) {
        final NewspaperInfo info = this.info;
        final IdleTimeoutActivity owner = this.owner;
        final OpenNewspaperTask.OpenOptions options = this.options;
        final Runnable afterOpen = this.afterOpen;
        // The input must be an Optional; any other type throws ClassCastException.
        final Issue issue = (Issue)((Optional)o).value;
        if (issue != null) {
            final Date issueDate = info.date;
            Date date;
            // A date already in info takes priority over the issue's own date, and info is updated
            // in place so the callback sees the same date.
            if (issueDate == null) {
                date = issue.issueDate;
            }
            else {
                date = issueDate;
            }
            info.date = date;
            final OpenNewspaperTask task = AppComponent2.getInstance().createComponent(owner);
            task.cid = issue.cid;
            task.applyOptions(options);
            task.issueDate = info.date;
            // The service is looked up by the country code held in info.
            task.service = AppComponent2.getInstance().getServiceManager().getByName(info.countryCode);
            // onComplete is set before startLoad so the callback is in place when loading begins.
            task.onComplete = new OrderCompletedCallback(issue, options, owner, info, afterOpen);
            task.startLoad();
        }
    }
}
