/*
 * Turns a view click into one of two actions, chosen by kind, and casts the stored owner to the
 * fragment type that action needs. Kind 0 asks the fragment's router to go back. Any other kind
 * builds a themed dropdown for the fragment's view-model item. It first copies into the item's
 * priority the view type of the nearest titled block at or above the first visible row. It then
 * shows the popup anchored to the clicked view and loads pages into it.
 */
package app.dialogs

import android.view.View
import app.articledetails.BaseController
import app.bookmarks.RalraRoTextViewFragment
import app.bookmarks.ItemValueExtractor
import app.dropdown.DropdownPopup
import app.pages.PageLoader
import app.feed2.TitledFeedItem
import androidx.appcompat.view.ContextThemeWrapper
import com.evsanor.gazette.android.R
import display.DisplayUtils

class ActionClickListener : View.OnClickListener {
    private var owner: BaseController? = null
    private var kind: Int
    /**
     * kind 0 expects an AutoDeliveryFragment and triggers back navigation; any other value expects
     * an RalraRoTextViewFragment and opens the item dropdown.
     */
    constructor(owner: BaseController, kind: Int) {
        this.owner = owner
        this.kind = kind
    }

    override fun onClick(view: View?) {
        when (kind) {
            0 -> {
                // The cast throws ClassCastException if the owner passed with kind 0 is not an
                // AutoDeliveryFragment.
                val _this = owner as AutoDeliveryFragment
                // With no router fragment the click does nothing.
                _this.routerFragment?.handleBack()
            }
            else -> {
                val _this = owner as RalraRoTextViewFragment
                val item = _this.getViewModel().item
                // The clicked view must be non-null, because it supplies the context and is the
                // popup's anchor.
                val dropdownContext = ContextThemeWrapper(view!!.context, R.style.Theme_Pressreader)
                // When no row is visible, the index is -1, and the range check then skips the
                // priority update, as it does for any index past the adapter's item count.
                _this.layoutManager.findFirstVisibleItemPosition().let { index ->
                    if (index in 0 until _this.adapter.itemCount) {
                        // Take the order key of the last titled item at or before the first visible one
                        val lastRelevantFeedItem =
                            _this.adapter.blocks.asSequence()
                                .take(index+1)
                                .map(ItemValueExtractor)
                                .lastOrNull { it is TitledFeedItem }
                        // Example: index 3 takes blocks 0 to 3; if blocks 1 and 2 are titled and
                        // block 3 is not, block 2's view type is used.
                        val relevantOrderKey = (lastRelevantFeedItem as TitledFeedItem?)?.viewType
                        // If no titled block precedes the visible row, the item's existing
                        // priority is kept.
                        if (relevantOrderKey != null) {
                            item.priority = relevantOrderKey
                        }
                    }
                }
                val popup = DropdownPopup(dropdownContext, _this.ItemCallback(item))
                // Only tablets get the custom dropdown animation; other devices keep the popup's
                // default.
                if (DisplayUtils.isTablet()) {
                    popup.animationStyle = R.style.DropdownPopupAnimation
                }
                popup.showAsDropDown(view)
                // The pages are loaded after showing.
                popup.load(PageLoader(item))
            }
        }
    }
}
