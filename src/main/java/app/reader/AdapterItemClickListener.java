/*
 * Handles taps on popup menu items by calling copy or share on the article menu listener, chosen
 * by the tapped position.
 */
package app.reader;

import android.view.View;
import android.widget.AdapterView;

import com.evsanor.pressreader.android.view.ArticleMenuListener;

import java.util.Objects;

public final class AdapterItemClickListener implements AdapterView.OnItemClickListener {
    public final ArticleMenuListener menu;

    public AdapterItemClickListener(ArticleMenuListener articleMenuListener) {
        this.menu = articleMenuListener;
    }

    @Override
    public final void onItemClick(AdapterView<?> adapterView, View view, int i, long id) {
        ArticleMenuListener articleMenuListener = this.menu;
        Objects.requireNonNull(articleMenuListener);
        // The copy/share menu set by highlightKeywords: position 0 copies and 1 shares.
        if (i == 0) {
            articleMenuListener.copyToClipboard();
        } else if (i == 1) {
            // Any other position, such as a third entry, is ignored here.
            articleMenuListener.share();
        }
    }
}
