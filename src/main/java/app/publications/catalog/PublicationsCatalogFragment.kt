/*
 * Hosts the catalog screen in a ComposeView. Its view-model factory is injected on attach, and the
 * view model is built lazily from that factory. The view renders renderCatalog inside
 * ThemeSurface, and once the view exists the fragment asks the view model to initialise the
 * catalog.
 */
package app.publications.catalog

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.lifecycle.ViewModelProvider
import config.CatalogComponentHolder
import colors.ThemeSurface

class PublicationsCatalogFragment : Fragment() {

    /**
     * inject in onAttach must set this before viewModel is first read. Reading it earlier throws
     * UninitializedPropertyAccessException.
     */
    lateinit var viewModelProvider: ViewModelProvider.Factory

    private val viewModel by viewModels<PublicationsCatalogViewModel> { viewModelProvider }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        CatalogComponentHolder.component.inject(this)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ) = ComposeView(requireContext()).apply {
        setViewCompositionStrategy(
            ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed
        )
        setContent {
            ThemeSurface {
                renderCatalog(viewModel)
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // This runs on every view creation, so a recreated view calls initCatalog again on the
        // same view model.
        viewModel.initCatalog()
    }

}
