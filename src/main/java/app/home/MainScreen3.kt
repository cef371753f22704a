package app.home

import app.model.CollectionList
import app.ui4.Resource

/**
 * Keeps the hub's collection on a loaded one: the one shown stays if it is still there, else the
 * controller's selected one, else the first.
 */
internal class MainScreen3(private val viewModel: HubViewModel) : (Resource<CollectionList>) -> Unit {

    override fun invoke(resource: Resource<CollectionList>) {
        val list = resource.data ?: return
        val keep = viewModel.collection?.collectionId
        val selected = viewModel.catalogController.selected?.collectionId
        viewModel.collection = list.firstOrNull { it.collectionId == keep }
            ?: list.firstOrNull { it.collectionId == selected } ?: list.firstOrNull()
        viewModel.sectionTitle = list.title
    }
}
