/*
 * On click, passes an IssueCollection built from the bookmark and the holder's pageSetInfo to the
 * listener, along with the holder's openSource. Both holder fields are read at click time, not
 * when the listener is created.
 */
package app.articlepreview;

import android.view.View;

import app.listeners.ArticleListener;
import app.model.Bookmark;
import app.model.IssueCollection;

public final class GiftOpenClickListener implements View.OnClickListener {
    public final RalraRoPageSetViewHolder holder;
    public final ArticleListener actions;
    public final Bookmark gift;

    public GiftOpenClickListener(RalraRoPageSetViewHolder holder, ArticleListener actions, Bookmark gift) {
        this.holder = holder;
        this.actions = actions;
        this.gift = gift;
    }

    @Override
    public final void onClick(View view) {
        actions.onPageSetClick(new IssueCollection(gift, holder.pageSetInfo), holder.openSource);
    }
}
