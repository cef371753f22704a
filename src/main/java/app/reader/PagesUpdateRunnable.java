/*
 * Applies a page-loading result to a pages view. A new selection adapter over the loaded pages
 * replaces the old one, and the view then scrolls to the result's position, which refers to the
 * new adapter.
 */
package app.reader;

import com.evsanor.pressreader.android.view.PagesView;

import app.pages.PagesLoader;

public final class PagesUpdateRunnable implements Runnable {
    public final PagesView view;
    public final PagesLoader.Result update;

    public PagesUpdateRunnable(PagesView pagesView, PagesLoader.Result update) {
        this.view = pagesView;
        this.update = update;
    }

    @Override
    public final void run() {
        PagesView pagesView = this.view;
        PagesLoader.Result result = this.update;
        pagesView.setAdapter(pagesView.new SelectionAdapter(result.pages));
        pagesView.scrollToPosition(result.position);
    }
}
