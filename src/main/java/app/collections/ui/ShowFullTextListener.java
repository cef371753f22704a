/*
 * Expands a truncated comment: hides the show-more button and replaces the shortened text with the
 * full HTML captured when the row was bound.
 */
package app.collections.ui;

import android.text.Html;
import android.view.View;

public final class ShowFullTextListener implements View.OnClickListener
{
    public final CommentThreadAdapter.CommentHolder holder;
    public final String text;
    
    @Override
    public final void onClick(final View view) {
        final CommentThreadAdapter.CommentHolder holder = this.holder;
        final String text = this.text;
        holder.textMoreView.setVisibility(View.GONE);
        // Same legacy HTML mode as untruncated text.
        holder.textView.setText(Html.fromHtml(text, Html.FROM_HTML_MODE_LEGACY));
    }
    
    public ShowFullTextListener(final CommentThreadAdapter.CommentHolder holder, final String text) {
        this.holder = holder;
        this.text = text;
    }
}
