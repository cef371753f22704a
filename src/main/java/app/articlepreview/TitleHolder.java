/*
 * Shows a title row. bind casts the item to JsonFeedItem and puts its json field into the text
 * view as it is.
 */
package app.articlepreview;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import app.actions.ArticleAction;
import app.article4.ArticleViewMode;
import app.feed2.FeedItem;
import app.feed2.JsonFeedItem;
import app.listeners.ArticleListener;
import app.reading.widgets.ViewportSizer;

import com.comscore.R;
import com.evsanor.pressreader.android.core.Service;

public final class TitleHolder extends ParallaxViewHolder {
    public static final int viewType = 0;

    public TextView titleText;

    public TitleHolder(@NonNull View itemView) {
        super(itemView);

        // The text view id comes from the com.comscore R class, not from the app's own R.
        titleText = itemView.findViewById(R.id.text);
    }

    @Override
    public final void bind(@NonNull Service service,
                        @NonNull FeedItem data,
                        @NonNull ArticleListener listener,
                        ArticleAction actions,
                        @NonNull ViewportSizer binder,
                        @NonNull ArticleViewMode viewMode) {
        // The cast throws ClassCastException if this row is bound to any other item type.
        JsonFeedItem feedItem = (JsonFeedItem) data;

        titleText.setText(feedItem.json);
    }

    @Override
    public final void bind() {
    }
}
