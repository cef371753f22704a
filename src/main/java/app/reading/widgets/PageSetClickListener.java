/*
 * Opens the issue a page belongs to: on click it fills a NewspaperInfo with the page's newspaper
 * id, edition and date string parsed by IssuePage.DATE_FORMAT, and passes it to the page set
 * view's article listener.
 */
package app.reading.widgets;

import android.view.View;

import com.evsanor.pressreader.android.mylibrary.NewspaperInfo;
import com.evsanor.pressreader.android.reading.nativeflow.views.PageSetView;

import app.model.IssuePage;

import app.purchase2.EventBuilder;

public final class PageSetClickListener implements View.OnClickListener {
    public final PageSetView pageSetView;
    public final IssuePage page;
    public PageSetClickListener(PageSetView pageSetView, IssuePage page) {
        this.pageSetView = pageSetView;
        this.page = page;
    }

    @Override
    public final void onClick(View view) {
        try {
            NewspaperInfo info = new NewspaperInfo();
            info.newspaperId = page.newspaperId;
            info.issueDate = IssuePage.DATE_FORMAT.parse(page.dateString);
            info.edition = page.edition;
            pageSetView.articleListener.openNewspaper(info);
        } catch (Exception e) {
            timber.log.Timber.Forest tree = timber.log.Timber.Forest;
            tree.e(EventBuilder.tagMessage(tree, "PageSetView", "can't open newspaper ").append(page.newspaperId).append(" from ").append(page.dateString)
                    .append(" : ").append(e.getMessage()).toString());
        }
    }
}
