/*
 * Click handler whose action is chosen by kind. Kind 0 treats owner as an AuthorizationFragment
 * and binding as a ScreenFlipperBinding. If a registration URL is configured, it opens that URL in
 * an external web viewer. Otherwise it slides the flipper to the next screen, which shows the
 * email field. Any other kind treats owner as a NavBarController and binding as the RouterFragment
 * to show as the main screen.
 */
package app.ui

import android.view.View
import android.view.inputmethod.EditorInfo
import app.di2.AppComponent2
import app.extensions.isNotNullOrBlank
import app.navigation2.NavBarController
import app.ui.binding2.ScreenFlipperBinding
import com.evsanor.gazette.android.R
import com.evsanor.pressreader.android.core.RouterFragment

class EmailFieldClickListener(
    private val owner: Any,
    private val binding: Any?,
    private val kind: Int,
) : View.OnClickListener {

    override fun onClick(view: View) {
        when (kind) {
            0 -> {
                val fragment = owner as AuthorizationFragment
                val screens = binding as ScreenFlipperBinding
                val signUpUrl = fragment.viewModel.appConfig.oemBuildParams.registrationUrl
                if (signUpUrl.isNotNullOrBlank()) {
                    val navigationController = AppComponent2.get().navigationController
                    navigationController.launchExternalWebViewer(fragment.requireContext(), signUpUrl)
                } else {
                    val emailInput = screens.footerBinding.inputLayout
                    val editText = emailInput.editText
                    if (editText != null) {
                        // Copies the user name typed in the authorization form into the email
                        // field. This step is skipped when the field has no EditText.
                        val formEditText = fragment.authorizationForm.authorizationUserName.editText
                        editText.setText(formEditText?.text)
                    }
                    emailInput.editText?.imeOptions = EditorInfo.IME_ACTION_DONE
                    emailInput.editText?.setOnEditorActionListener(EmailInputActionListener(emailInput, fragment))
                    val flipper = screens.viewFlipper
                    flipper.setInAnimation(fragment.requireContext(), R.anim.slide_left_in)
                    flipper.setOutAnimation(fragment.requireContext(), R.anim.slide_left_out)
                    flipper.showNext()
                }
            }
            else -> (owner as NavBarController).navigator.showMainScreen(binding as RouterFragment)
        }
    }
}
