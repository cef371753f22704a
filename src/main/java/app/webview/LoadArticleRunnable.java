/*
 * Deferred task that passes an article, its IssueCollection page, an animate flag, an offset and
 * x/y coordinates to the WebViewDialog's showContextMenu.
 */
package app.webview;

import app.article5.Article;
import app.model.IssueCollection;

public final class LoadArticleRunnable implements Runnable {

    public final WebViewDialog host;

    public final Article article;

    public final IssueCollection page;

    /**
     * These values are passed through unchanged. Their meaning is set by showContextMenu.
     */
    public final boolean animate;
    public final int offset;
    public final int x;
    public final int y;

    public LoadArticleRunnable(
            final WebViewDialog host,
            final Article article,
            final IssueCollection page,
            final boolean animate,
            final int offset,
            final int x,
            final int y
    ) {
        this.host = host;
        this.article = article;
        this.page = page;
        this.animate = animate;
        this.offset = offset;
        this.x = x;
        this.y = y;
    }

    @Override
    public final void run() {
        final WebViewDialog host = this.host;
        final Article article = this.article;
        final IssueCollection page = this.page;
        final boolean animate = this.animate;
        final int offset = this.offset;
        final int x = this.x;
        final int y = this.y;

        // The dismissed flag is checked when the task runs, not when it is built. A task created
        // before the dialog closed therefore does nothing if it runs after the close.
        if (!host.dismissed) {
            host.showContextMenu(article, page, animate, offset, x, y);
        }
    }

}
