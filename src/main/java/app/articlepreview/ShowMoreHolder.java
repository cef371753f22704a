/*
 * Holds a show-more row. The constructor finds the button text view, but neither bind overload
 * sets its text, listeners or state, and this class attaches no click listener to it.
 */
package app.articlepreview;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import app.actions.ArticleAction;
import app.article4.ArticleViewMode;
import app.feed2.FeedItem;
import app.listeners.ArticleListener;
import app.reading.widgets.ViewportSizer;

import com.evsanor.gazette.android.R;
import com.evsanor.pressreader.android.core.Service;

public final class ShowMoreHolder extends ParallaxViewHolder {
    public static final int viewType = 0;

    public TextView showMoreButton;

    public ShowMoreHolder(@NonNull View itemView) {
        super(itemView);

        showMoreButton = itemView.findViewById(R.id.show_more_button);
    }

    @Override
    public final void bind(@NonNull Service service,
                        @NonNull FeedItem data,
                        @NonNull ArticleListener listener,
                        ArticleAction actions,
                        @NonNull ViewportSizer binder,
                        @NonNull ArticleViewMode viewMode) {
    }

    @Override
    public final void bind() {
    }
}
