/*
 * Click listener holding a tools block and its listener that forwards both to the static
 * ArticleToolsBlock.dispatchClick on each click, without the article the action variant carries,
 * and ignores the clicked view.
 */
package app.reading.widgets;

import android.view.View;

import com.evsanor.pressreader.android.reading.nativeflow.views.ArticleToolsBlock;

public final class ArticleToolsClickListener implements View.OnClickListener {
    public final ArticleToolsBlock block;
    public final ArticleToolsBlock.Listener listener;
    public ArticleToolsClickListener(ArticleToolsBlock block, ArticleToolsBlock.Listener listener) {
        this.block = block;
        this.listener = listener;
    }

    @Override
    public final void onClick(View view) {
        ArticleToolsBlock.dispatchClick(block, listener);
    }
}
