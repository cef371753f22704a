/*
 * This is a collections fragment for RSS home screens. It hides the back button, title and logo,
 * and it hides the menu only in tabs-only layout. Its picker action finds the
 * OemMultipleRssHomeFragment among the router's children. It then opens either a channel picker or
 * a collection picker, depending on that fragment's feed type, and registers a result handler on
 * the dialog router first. onCollectionsLoaded has an empty body, so loaded collections are not
 * acted on in this class.
 */
package app.reader.listeners

import android.os.Bundle
import android.view.View
import app.config2.AppConfig
import app.model.CollectionList
import app.ui4.Resource
import com.evsanor.gazette.android.R
import app.home2.CidResultHandler
import app.home2.CollectionResultHandler
import com.evsanor.pressreader.android.oem.home.fragment.OemMultipleRssHomeFragment
import androidx.fragment.app.setFragmentResultListener

class RssChannelsFragment : CollectionsBaseFragment() {

    companion object

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The back button, title and logo are hidden whatever the config says. Only the menu
        // depends on the layout mode.
        view.findViewById<View>(R.id.collection_back).visibility = View.GONE
        view.findViewById<View>(R.id.collection_menu).apply {
            // The menu is hidden only for MULTIPLE_RSS_ONLY_TABS. Every other home layout mode
            // shows it.
            visibility = if (config.settings.homeLayoutMode == AppConfig.HomeLayoutMode.MULTIPLE_RSS_ONLY_TABS) {
                View.GONE
            } else {
                View.VISIBLE
            }
        }
        view.findViewById<View>(R.id.toolbar_title).visibility = View.GONE
        view.findViewById<View>(R.id.collection_logo).visibility = View.GONE
    }

    override fun openChannelPicker(view: View) {
        // There must be a routerFragment with an OemMultipleRssHomeFragment child. If firstOrNull
        // yields null, the cast to the non-null type throws.
        val selectedView = routerFragment?.childFragments?.firstOrNull {
            it is OemMultipleRssHomeFragment
        } as OemMultipleRssHomeFragment
        // A PublicationsRSSFeed opens the channel picker. Every other feed type opens the
        // collection picker.
        if (selectedView.viewModel.feedType == AppConfig.NewsFeedApi.PublicationsRSSFeed) {
            val params = Bundle()
            // The current channel CIDs are passed under CHANNEL_CIDS. If the live data has no
            // value or no data, the bundle goes out empty.
            selectedView.viewModel.channelsLiveData.value?.data?.let {
                params.putStringArrayList("CHANNEL_CIDS", ArrayList(it))
            }
            selectedView.dialogRouter?.let {
                // The listener is registered before the picker opens, so the "channels" result
                // reaches CidResultHandler. If dialogRouter is null, no listener is set.
                it.setFragmentResultListener("channels", CidResultHandler(selectedView))
            }
            selectedView.appNavigator.openChannels(selectedView.dialogRouter, params)
        } else {
            selectedView.dialogRouter?.let {
                it.setFragmentResultListener("collections", CollectionResultHandler(selectedView))
            }
            // The collection picker gets an empty Bundle, so no current selection is passed to it.
            selectedView.appNavigator.openCollections(selectedView.dialogRouter, Bundle())
        }
    }

    override fun onCollectionsLoaded(collectionsResource: Resource<CollectionList>) {

    }

}
