package app.reader.listeners

import android.os.Bundle
import android.view.View
import android.widget.PopupMenu
import androidx.fragment.app.viewModels
import androidx.lifecycle.viewmodel.initializer
import androidx.lifecycle.viewmodel.viewModelFactory
import app.article4.ArticleViewMode
import app.articlepreview.ArticleViewHolderFactory
import app.collections.ui.RalraRoAdapter
import app.di2.AppComponent2
import app.feed.BookmarksSource
import app.profile.viewmodel.ProfileViewModel
import app.ui4.ResourceStrings
import com.evsanor.pressreader.android.flow.base.FlowFragment
import com.evsanor.pressreader.android.reading.nativeflow.model.Collection
import display.DisplayUtils

/**
 * The articles of one collection of a publication's owner profile. Arguments: "CID", the
 * publication whose owner's collections are listed; "COLLECTION", the collection shown first;
 * "COLLECTION_PROFILE_ID", the owner profile when it is already known.
 */
open class CollectionsBaseFragment : FlowFragment() {

    val viewModel by viewModels<ProfileViewModel>(factoryProducer = {
        viewModelFactory { initializer { ProfileViewModel(ResourceStrings(requireContext().applicationContext)) } }
    })

    override fun getViewMode(): ArticleViewMode = ArticleViewMode.Bookmarks

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        homeIcon.visibility = View.VISIBLE
        homeIcon.setOnClickListener { routerFragment?.handleBack() }
        menuNav.setOnClickListener(ActionClickListener(this, 0))
        viewModel.lastQuery = args.getString("CID")
        if (viewModel.selectedCollection == null) viewModel.selectedCollection = args.getParcelable("COLLECTION")
        args.getString("COLLECTION_PROFILE_ID")?.let { showCollection(it) }
        // The owner profile is looked up from the publication when it was not passed in; its
        // collections fill the options menu.
        viewModel.profileIdLiveData.observe(viewLifecycleOwner) { resource ->
            resource.data?.takeIf { args.getString("COLLECTION_PROFILE_ID") == null }?.let { showCollection(it) }
        }
        viewModel.loadCatalog()
    }

    fun showCollection(profileId: String) {
        spinner.text = viewModel.selectedCollection?.name ?: ""
        adapter = RalraRoAdapter(
            BookmarksSource(AppComponent2.getInstance().serviceManager.currentService, profileId, viewModel.selectedCollection),
            if (DisplayUtils.isNewLayout()) app.articles.holder.ArticleViewHolderFactory() else ArticleViewHolderFactory(DisplayUtils.isTablet()),
            controller.articleListener!!, articleAction, viewportSizer,
            getViewMode(), true, null, null, null
        )
        recyclerView?.adapter = adapter
    }

    /**
     * Lists the owner's other collections; picking one shows its articles.
     */
    fun showOptionsMenu(anchor: View) {
        val collections: List<Collection> = viewModel.profileLiveData.value?.data ?: return
        val profileId = args.getString("COLLECTION_PROFILE_ID") ?: viewModel.profileIdLiveData.value?.data ?: return
        PopupMenu(anchor.context, anchor).apply {
            collections.forEachIndexed { i, c -> menu.add(0, i, i, c.name) }
            setOnMenuItemClickListener {
                viewModel.selectedCollection = collections[it.itemId]
                showCollection(profileId)
                true
            }
        }.show()
    }
}
