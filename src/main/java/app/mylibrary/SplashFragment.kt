/*
 * Splash screen on SplashFragment2 that switches between a loading state and a sign-in state by
 * toggling the logo, caption, sign-in and try-for-free buttons, and progress bar. onCreateView
 * starts with the logo image cleared and with the progress bar and powered-by label hidden. It
 * wires the try button to SplashTryClickListener and the sign-in button to MiscClickListener kind
 * 1. Both state methods do nothing until the fragment's view exists. The sign-in state also
 * attaches LayoutTransitionCleaner listeners to the transitions of the buttons and logo
 * containers.
 */
package app.mylibrary

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import app.articledetails.BaseController
import app.ui.MiscClickListener
import com.evsanor.gazette.android.R

class SplashFragment : SplashFragment2() {

    override fun onActivityResult(fragment: BaseController, requestCode: Int, data: Intent?): Boolean {
        // Results are handed to the listener; with no listener, the result is reported as not
        // handled.
        return listener?.onFragmentResult(fragment, requestCode, data) ?: false
    }

    override fun showLoadingState() {
        view?.let { root ->
            val withAnimation = root.findViewById<RelativeLayout>(R.id.center_logo).layoutTransition == null

            updateLogo(View.INVISIBLE)
            root.findViewById<View>(R.id.caption).visibility = View.INVISIBLE
            // withAnimation is true when the logo container has no layout transition; the buttons
            // then become INVISIBLE and keep their space, otherwise they become GONE and collapse.
            root.findViewById<View>(R.id.splash_sign_in).visibility =
                if (withAnimation) View.INVISIBLE else View.GONE
            root.findViewById<View>(R.id.splash_try_for_free).visibility =
                if (withAnimation) View.INVISIBLE else View.GONE
            root.findViewById<View>(R.id.progressBar).visibility = View.VISIBLE
        }
    }

    override fun showSignInState() {
        view?.let { root ->
            updateLogo(View.VISIBLE)
            root.findViewById<View>(R.id.caption).visibility = View.VISIBLE
            root.findViewById<View>(R.id.splash_sign_in).visibility = View.VISIBLE
            root.findViewById<View>(R.id.splash_try_for_free).visibility = View.VISIBLE
            root.findViewById<View>(R.id.progressBar).visibility = View.GONE

            val buttonsView: ViewGroup = root.findViewById(R.id.buttons_view)
            // layoutTransition is used without a null check, so both containers need a
            // LayoutTransition set before this state is shown.
            buttonsView.layoutTransition
                    .addTransitionListener(LayoutTransitionCleaner(buttonsView))

            val logo: ViewGroup = root.findViewById(R.id.center_logo)
            logo.layoutTransition
                    .addTransitionListener(LayoutTransitionCleaner(logo))
        }
    }

    private fun updateLogo(visibility: Int) {
        view?.let { root ->
            val logo = root.findViewById<ImageView?>(R.id.logo1)

            logo?.run {
                this.visibility = visibility
                // Showing loads the logo drawable and hiding clears it, so the image is held only
                // while the logo is visible.
                if (visibility == View.VISIBLE) {
                    setImageResource(R.drawable.logo)
                } else {
                    setImageDrawable(null)
                }
            }
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val rootView = inflater.inflate(R.layout.fragment_splash, container, false)
        val logoImage = rootView.findViewById<ImageView>(R.id.logo1)
        logoImage.setImageDrawable(null)

        rootView.findViewById<View>(R.id.progressBar).visibility = View.GONE
        rootView.findViewById<View>(R.id.powered_by_pressreader).visibility = View.GONE
        rootView.findViewById<View>(R.id.splash_try_for_free).setOnClickListener(SplashTryClickListener(this))
        rootView.findViewById<View>(R.id.splash_sign_in).setOnClickListener(MiscClickListener(this, 1))
        return rootView
    }

    companion object {
    }
}
