package app.events

import android.view.View

/**
 * Event a reader toolbar or navigation panel posts on the EventBus when one of its actions is
 * tapped; [anchorView] is the tapped view, for the popups that open next to it.
 */
class ContentTypes @JvmOverloads constructor(
    @JvmField val action: ContentType,
    @JvmField val anchorView: View? = null
) {
    enum class ContentType {
        Title, Font, FontIncrease, FontDecrease, More, PageView, TextView, PageSlider, PageMode,
        SetCurrentPage, Radio, Share, Favorites, Bookmarks
    }
}
