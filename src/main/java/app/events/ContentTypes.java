package app.events;

import android.view.View;

/**
 * An action picked on the page view's toolbar or navigation panel, posted on the event bus with
 * the view it came from when the reaction anchors a popup to it.
 */
public final class ContentTypes {
    public enum ContentType {
        Bookmarks, Favorites, Font, FontDecrease, FontIncrease, More, PageMode, PageSlider, PageView, Radio,
        SetCurrentPage, Share, TextView, Title
    }

    public final ContentType action;
    public final View anchorView;

    public ContentTypes(ContentType action) {
        this(action, null);
    }

    public ContentTypes(ContentType action, View anchorView) {
        this.action = action;
        this.anchorView = anchorView;
    }
}
