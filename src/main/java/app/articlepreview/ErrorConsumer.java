/*
 * Handles an error from an Rx stream by logging it and still showing the page set, with
 * right-to-left reading turned off. JsonConsumer makes the same showPageSet call but reads the
 * direction from the response instead.
 */
package app.articlepreview;

import io.reactivex.functions.Consumer;
import app.listeners.ArticleListener;
import logging.Logger;
import app.model.Bookmark;
import app.reading.widgets.ViewportSizer;

public final class ErrorConsumer implements Consumer<Throwable> {
    public final RalraRoPageSetViewHolder holder;
    public final Bookmark gift;
    public final ArticleListener actions;
    public final ViewportSizer binder;

    public ErrorConsumer(RalraRoPageSetViewHolder holder,
                         Bookmark gift,
                         ArticleListener actions,
                         ViewportSizer binder) {
        this.holder = holder;
        this.gift = gift;
        this.actions = actions;
        this.binder = binder;
    }

    @Override
    public final void accept(Throwable error) {
        Logger.error(error);
        holder.showPageSet(gift, false, actions, binder);
    }
}
