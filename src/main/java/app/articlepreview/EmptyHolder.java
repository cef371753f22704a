/*
 * Holds a feed row that shows no data. Both bind overloads leave the view as inflated and keep no
 * reference to the item, listener or sizer passed in.
 */
package app.articlepreview;

import android.view.View;

import androidx.annotation.NonNull;

import app.actions.ArticleAction;
import app.article4.ArticleViewMode;
import app.feed2.FeedItem;
import app.listeners.ArticleListener;
import app.reading.widgets.ViewportSizer;

import com.evsanor.pressreader.android.core.Service;

public final class EmptyHolder extends ParallaxViewHolder {
    public static final int viewType = 0;

    public EmptyHolder(@NonNull View itemView) {
        super(itemView);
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
