/*
 * Clears the article text selection when the dialog it is registered on is dismissed, so the
 * highlight made for a popup menu goes away when the menu closes.
 */
package app.reader;

import android.content.DialogInterface;

import com.evsanor.pressreader.android.view.ArticleText;

public final class ArticleDismissListener implements DialogInterface.OnDismissListener {
    public final ArticleText text;

    public ArticleDismissListener(ArticleText articleText) {
        this.text = articleText;
    }

    @Override
    public final void onDismiss(DialogInterface dialogInterface) {
        this.text.clearSelection();
    }
}
