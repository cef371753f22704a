/*
 * LiveData observer that drives Main through its onboarding steps. Closed sets up the navigation
 * bar, moves to the start screen, removes the top or active dialog and then handles the launch
 * intent's deep link. Loading and Authorization switch a SplashFragment's displayed state, and
 * GDPR shows a consent dialog over the splash. These three steps act only when the active dialog
 * fragment is a SplashFragment, and any other step does nothing.
 */
package app.startup

import android.app.AlertDialog
import android.text.Html
import android.text.method.LinkMovementMethod
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import com.evsanor.gazette.android.R
import com.evsanor.pressreader.android.oem.Main
import androidx.core.content.ContextCompat
import fragments.PersistentFragment
import app.mylibrary.SplashCancelListener
import app.mylibrary.SplashFragment
import app.bundles.DialogButtonListener

class MainStateObserver (@JvmField val main: Main)
    : Observer<Any?> {

    override fun onChanged(obj: Any?) {
        // A null value returns early; a non-null value that is not an OnboardingStep throws
        // ClassCastException.
        val viewState = obj as OnboardingStep? ?: return
        when (viewState) {
            OnboardingStep.Closed -> {
                val navigationComponent = main.navigationComponentLazy.value
                if (navigationComponent.shouldShowNavigation()) {
                    main.navigationBarContainer.visibility = View.VISIBLE
                } else {
                    main.navigationBarContainer.visibility = View.GONE
                    // Without the bar, the fragment container's bottom margin is set to 0 so no
                    // space is kept below it; the cast fails if the container's layout params are
                    // not margin params.
                    val layoutParams = main.findViewById<View>(R.id.fragment_container_view).layoutParams as ViewGroup.MarginLayoutParams
                    layoutParams.bottomMargin = 0
                }
                val navigationFragmentsTags = mutableListOf<Fragment>()
                val router = main.dialogRouterFragment
                if (router.getFragmentCount() > 0) {
                    val fragment = router.childFragments[router.getFragmentCount() - 1]
                    when (fragment) {
                        is PersistentFragment -> navigationFragmentsTags.add(fragment)
                    }
                }
                // Runs before the dialog is removed, so the start screen is already in place when
                // the splash goes away.
                main.navigateToStartScreen()
                // If the top dialog is active it is popped; otherwise the active dialog fragment,
                // if any, is removed directly from the router.
                if (main.isTopDialogActive()) {
                    main.dialogRouterFragment.popTopFragment()
                } else {
                    main.getActiveDialogFragment()?.let {  main.dialogRouterFragment.removeFragment(it) }
                }
                main.handleDeepLink(main.intent)
            }
            OnboardingStep.Loading -> {
                main.getActiveDialogFragment()?.let {
                    (it as? SplashFragment)?.showLoadingState()
                }
            }
            OnboardingStep.Authorization -> {
                main.getActiveDialogFragment()?.let {
                    (it as? SplashFragment)?.showSignInState()
                }
            }
            OnboardingStep.GDPR -> {
                main.getActiveDialogFragment()?.let { fragment ->
                    (fragment as? SplashFragment)?.apply {
                        val view = LayoutInflater.from(this.view?.context).
                            inflate(R.layout.gdpr_consent_dialog, null).also {
                                it.findViewById<TextView>(R.id.consent_dialog_content).run {
                                        // Here `it` is the inflated root layout, not the TextView,
                                        // so the logo is found from the root; it is tinted only
                                        // when the branding enables the Lottie logo.
                                        if (appConfig.branding.lottieLogoEnabled) {
                                            it.findViewById<ImageView>(R.id.iv_consent_logo).setColorFilter(
                                                ContextCompat.getColor(
                                                    requireContext(),
                                                    R.color.colorOnSecondary
                                                )
                                            )
                                        }
                                        // LinkMovementMethod makes the links in the HTML consent
                                        // text respond to taps.
                                        movementMethod = LinkMovementMethod.getInstance()
                                        text = Html.fromHtml(this@apply.getString(R.string.gdpr_banner_content))
                                    }

                            }
                        // Cancelling the dialog, for example with the back button, goes to
                        // SplashCancelListener for this splash fragment.
                        val acceptDialog = AlertDialog.Builder(this.view?.context)
                            .setTitle(null)
                            .setView(view)
                            .setOnCancelListener(SplashCancelListener(this))
                            .show()
                        // The OK button is wired after show() because its listener takes the
                        // dialog that show() returns.
                        view.findViewById<View>(R.id.consent_dialog_ok).setOnClickListener(
                            DialogButtonListener(this, acceptDialog, 1))
                    }
                }
            }

            else ->  { /* Do nothing */ }
        }
    }
}
