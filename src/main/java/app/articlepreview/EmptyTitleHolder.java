/*
 * Holds a spacer row that carries one title text view, and bind always clears that view's text.
 * The item is cast to SpacerItem, but none of its fields are read.
 */
package app.articlepreview;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import app.actions.ArticleAction;
import app.article4.ArticleViewMode;
import app.feed2.FeedItem;
import app.feed2.SpacerItem;
import app.listeners.ArticleListener;
import app.reading.widgets.ViewportSizer;

import com.comscore.R;
import com.evsanor.pressreader.android.core.Service;

public final class EmptyTitleHolder extends ParallaxViewHolder {
    public static final int viewType = 0;

    public TextView titleText;

    public EmptyTitleHolder(@NonNull View itemView) {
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
        // The cast throws ClassCastException if this row is bound to anything other than a
        // SpacerItem, even though the result is not used.
        SpacerItem spacerItem = (SpacerItem) data;
        titleText.setText(null);
    }

    @Override
    public final void bind() {
    }
}
