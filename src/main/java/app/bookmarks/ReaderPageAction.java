/*
 * Actions callback that ignores the article and view it receives and forwards every onAction call
 * to its host fragment's handleAction method.
 */
package app.bookmarks;

import android.view.View;

import app.actions.ActionsCallback;
import app.article5.Article;

public final class ReaderPageAction extends ActionsCallback {

    //region Fields

    public final RalraRoTextViewFragment host;

    //endregion

    //region Constructors

    public ReaderPageAction(RalraRoTextViewFragment host) {
        this.host = host;
    }

    //endregion

    //region Overrides

    @Override
    public final void onAction(Article article, View view) {
        this.host.handleAction();
    }

    //endregion
}
