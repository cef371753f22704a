/*
 * Turns a long press on article text into a selection plus a popup action menu. onLongClick clears
 * any earlier selection and selects the anchor text view. It then builds the menu labels, sends
 * clicks to an ArticleMenuListener and dismissal to an ArticleDismissListener, and shows the menu
 * at the anchor.
 */
package app.reader;

import android.view.View;
import android.widget.TextView;

import com.evsanor.gazette.android.R;
import com.evsanor.pressreader.android.view.ArticleMenuListener;
import com.evsanor.pressreader.android.view.ArticleText;

import app.di2.AppComponent2;

public final class ArticleLongClickListener implements View.OnLongClickListener {
    public final ArticleText text;
    public final TextView anchor;

    public ArticleLongClickListener(ArticleText articleText, TextView textView) {
        this.text = articleText;
        this.anchor = textView;
    }

    @Override
    public final boolean onLongClick(View view) {
        ArticleText articleText = this.text;
        TextView textView = this.anchor;
        articleText.clearSelection();
        articleText.selectText(textView);
        String[] menuItems = new String[]{articleText.getString(R.string.menu_copy), articleText.getString(R.string.select_all), articleText.getString(R.string.btn_share)};
        if (AppComponent2.getInstance().getAppConfiguration().articleSettings.shareDisabled) {
            // When the app configuration disables sharing, the share label is dropped, leaving
            // copy at position 0 and select all at 1.
            menuItems = new String[]{articleText.getString(R.string.menu_copy), articleText.getString(R.string.select_all)};
        }
        ItemClickPopupMenu itemClickPopupMenu = new ItemClickPopupMenu(textView.getContext(), menuItems);
        itemClickPopupMenu.setItemClickListener(new ArticleMenuListener(articleText, itemClickPopupMenu));
        // Dismissal clears the selection made at the start of this handler, however the menu
        // closes.
        itemClickPopupMenu.setOnDismissListener(new ArticleDismissListener(articleText));
        itemClickPopupMenu.showAt(textView);
        // Returns true, so the long click is marked as consumed.
        return true;
    }
}
