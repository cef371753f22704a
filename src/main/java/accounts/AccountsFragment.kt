package accounts

import android.content.Context
import androidx.fragment.app.viewModels
import androidx.lifecycle.ViewModelProvider
import app.articledetails.BaseController
import app.component.AppComponent
import app.component.ComponentRegistry

/**
 * Accounts screen; its dialog and menu events go to the ServicePresenter.
 */
class AccountsFragment : BaseController() {
    lateinit var viewModelProvider: ViewModelProvider.Factory

    private val viewModel: ServicePresenter by viewModels { viewModelProvider }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        val appComponent = ComponentRegistry.ComponentHolder.get() as AppComponent
        viewModelProvider = appComponent.bookProvider.get() as ViewModelProvider.Factory
    }

    fun dispatch(event: ScreenEvent) = viewModel.sendAction(event)

    companion object
}
