/*
 * Shows a dialog where the user fills in profile details through a RequestUserInfoView bound to
 * the ProfileRepository. The repository comes from the app component in onAttach, which runs
 * before onCreateView binds it. Activity results are passed on to the view. Both done and close
 * hide the keyboard and dismiss the dialog, and done first posts an account update result.
 */
package app.registration3

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.setFragmentResult
import app.component.AppComponent
import app.component.ComponentRegistry
import app.articledetails.BaseDialogFragment
import app.issues3.ProfileRepository
import com.evsanor.gazette.android.R
import com.evsanor.pressreader.android.accounts.registration.view.BaseUserInfoView
import com.evsanor.pressreader.android.accounts.registration.view.RequestUserInfoView

class RequestUserInfoFragment : BaseDialogFragment() {
  lateinit var userProfileRepository: ProfileRepository
  var requestUserInfoView: RequestUserInfoView? = null

  override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
    super.onActivityResult(requestCode, resultCode, data)

    // Results that arrive while no view exists are dropped by the safe call.
    requestUserInfoView?.let { it.resultHandler.onActivityResult(requestCode, data) }
  }

  override fun onAttach(context: Context) {
    super.onAttach(context)

    val appComponent = ComponentRegistry.ComponentHolder.get() as AppComponent
    userProfileRepository = appComponent.mergedProvider.get() as ProfileRepository
  }

  override fun onCreateView(
    inflater: LayoutInflater,
    container: ViewGroup?,
    savedInstanceState: Bundle?
  ): View {
    val ctx = requireActivity()
    val view = RequestUserInfoView(ctx, null)
    view.id = R.id.root_view
    view.setListener(object : BaseUserInfoView.Listener {
      override fun onDone() {
        showKeyboard(false, null)
        // The account screen listens on the dialog router to load the saved details again.
        dialogRouter?.setFragmentResult("account_update_key", androidx.core.os.bundleOf("account_update_value" to true))
        dismiss()
      }

      override fun close() {
        showKeyboard(false, null)
        dismiss()
      }

    })
    view.bind(userProfileRepository)
    requestUserInfoView = view
    return view
  }

  override fun onDestroyView() {
    // Clearing the reference lets the destroyed view be collected and turns later activity results
    // into no-ops.
    requestUserInfoView = null
    super.onDestroyView()
  }

  companion object
}
