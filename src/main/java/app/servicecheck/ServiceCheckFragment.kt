/*
 * Runs a sign-in check for the default service from a dialog fragment that has no content of its
 * own. onAttach builds the view-model factory and gets an authorization controller from the
 * navigator; onViewCreated then starts a login task with retry through the first sign-in provider.
 * Dismissal or success hides the progress dialog and finishes the fragment. Failure passes the
 * auth key to the authorization controller, with progress, auth-state and cancel callbacks bound
 * to this fragment.
 */
package app.servicecheck

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.fragment.app.viewModels
import androidx.lifecycle.ViewModelProvider
import app.articledetails.BaseDialogFragment
import app.auth.AuthorizationController
import app.auth.ServiceStateListener
import app.auth4.ExternalAuthProvider
import app.di2.AppComponent2
import androidx.lifecycle.viewmodel.initializer
import androidx.lifecycle.viewmodel.viewModelFactory
import app.navigation.AppNavigator

class ServiceCheckFragment : BaseDialogFragment() {

    companion object {
    }

    /**
     * The delegate reads viewModelProvider only on first access, so viewModel must not be touched
     * before onAttach assigns the factory.
     */
    val viewModel by viewModels<ServiceViewModel>({ this }, factoryProducer = { viewModelProvider })

    lateinit var viewModelProvider: ViewModelProvider.Factory
    lateinit var navigationController: AppNavigator
    private lateinit var checker: AuthorizationController

    override fun onAttach(context: Context) {
        super.onAttach(context)

        // No injected factory builds ServiceViewModel, so it is built here from the app component.
        AppComponent2.getInstance().apply {
            viewModelProvider = viewModelFactory {
                initializer { ServiceViewModel(accountManager, serviceManager, generalInfo, analyticsTracker) }
            }
            this@ServiceCheckFragment.navigationController = this.navigationController
        }
        checker = navigationController.createPreviewDialog(requireActivity())
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // With no default service, onViewCreated returns at once, so no login starts and the
        // fragment is not finished here.
        val service = viewModel.serviceManager.getDefault() ?: return

        // Only the first provider among the map's values is used; if the map is empty, nothing is
        // started.
        viewModel.clientConfigRepository.getSignInProviders().values.firstOrNull()?.also { externalAuthProvider ->

            externalAuthProvider
                .createLoginTaskWithRetry(requireActivity(),
                    service,
                    !service.isDeviceAccount(),
                    null, object : ExternalAuthProvider.DismissListener, ExternalAuthProvider.ResultListener {
                        override fun onDismissed() {
                            hideProgressDialog()
                            finish()
                        }

                        override fun onSuccess(message: String) {
                            hideProgressDialog()
                            finish()
                        }

                        // The listeners are assigned before loadServices so that progress,
                        // auth-state and cancel events from that load reach this fragment.
                        override fun onFailure(authKey: String, silent: Boolean) {
                            checker.apply {
                                progressListener = CheckerCallback(this@ServiceCheckFragment)
                                authCallback = ServiceStateListener(this@ServiceCheckFragment)

                                cancelListener = DismissCallback(this@ServiceCheckFragment)
                            }.apply {
                                loadServices(authKey, viewModel.generalInfo.model)
                            }
                        }
                    }).also {
                    // A null task result is not stored; the inline return exits onViewCreated.
                    observers.add(it ?: return)
                }
        }
    }

    /**
     * An empty FrameLayout, so the only thing this fragment shows is its progress dialog.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return FrameLayout(requireContext())
    }

    class CheckerCallback(val fragment: ServiceCheckFragment) : AuthorizationController.ProgressListener {
        override fun show() {
            fragment.showProgressDialog(null)
        }

        override fun hide() {
            fragment.hideProgressDialog()
        }
    }
}
