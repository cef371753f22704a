/*
 * Click listener that captures an article, a tools block and the block's listener, and on each
 * click passes all three to the static ArticleToolsBlock.dispatchAction; the clicked view is
 * ignored.
 */
package app.reading.widgets;

import android.view.View;

import com.evsanor.pressreader.android.reading.nativeflow.views.ArticleToolsBlock;

import app.article5.Article;

public final class ArticleToolsActionListener implements View.OnClickListener {
    public final Article article;
    public final ArticleToolsBlock block;
    public final ArticleToolsBlock.Listener listener;
    public ArticleToolsActionListener(Article article, ArticleToolsBlock block, ArticleToolsBlock.Listener listener) {
        this.article = article;
        this.block = block;
        this.listener = listener;
    }

    @Override
    public final void onClick(View view) {
        ArticleToolsBlock.dispatchAction(article, block, listener);
    }
}
