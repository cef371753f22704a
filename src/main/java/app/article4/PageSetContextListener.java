/*
 * Holds an ArticlePresenter as a CreatePageSetContextView callback; the class declares no methods
 * of its own.
 */
package app.article4;

import com.evsanor.pressreader.android.view.CreatePageSetContextView;

public final class PageSetContextListener implements CreatePageSetContextView.Callback {
    public final ArticlePresenter presenter;

    public PageSetContextListener(ArticlePresenter articlePresenter) {
        this.presenter = articlePresenter;
    }
}
