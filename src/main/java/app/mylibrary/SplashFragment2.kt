/*
 * Renders a splash screen with a static or Lottie logo chosen by the branding config, plus sign-in
 * and trial buttons, a caption and a progress bar. showLoadingState and showSignInState switch
 * which of these are visible. Button taps and activity results are reported to an externally set
 * SplashListener. The logo animation starts, pauses and resumes along with the lifecycle hooks.
 */
package app.mylibrary

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import com.airbnb.lottie.LottieAnimationView
import com.evsanor.gazette.android.R
import app.di2.AppComponent2 as ServiceLocator
import display.DisplayUtils
import app.articledetails.BaseController
import app.articledetails.ActivityResultListener

open class SplashFragment2 : BaseController(), ActivityResultListener {

    /**
     * The sign-in button calls onShown and the try-for-free button calls onFinished2; the boolean
     * from onFragmentResult becomes the return value of onActivityResult.
     */
    interface SplashListener {
        fun onShown()
        fun onFragmentResult(fragment: BaseController, requestCode: Int, intent: Intent?): Boolean
        fun onFinished2()
        fun onCancelled()
        fun onHidden()
    }

    companion object

    /**
     * Read once when the instance is constructed, so lottieEnabled is fixed for this instance's
     * lifetime.
     */
    private val appConfig = ServiceLocator.getInstance().getAppConfiguration()

    private val lottieEnabled = appConfig.branding.lottieLogoEnabled

    /**
     * While this is null, button taps do nothing and onActivityResult returns false.
     */
    var listener: SplashListener? = null

    private fun startLogoAnimation() {
        // Returns without effect before the view exists. Otherwise a progress of 0 starts the
        // animation from the beginning and adds a listener, and a non-zero, non-running animation
        // resumes where it paused.
        if (!lottieEnabled) return

        (view ?: return).findViewById<LottieAnimationView>(R.id.logo_lottie_overlay)?.apply {
            if (progress == 0f) {
                if (lottieEnabled) view?.apply {
                    findViewById<LottieAnimationView>(R.id.logo_lottie_overlay).addAnimatorListener(EmptyAnimatorListener())
                    findViewById<LottieAnimationView>(R.id.logo_lottie_overlay).playAnimation()
                }
            } else if (!isAnimating) {
                resumeAnimation()
            }
        }
    }

    open fun showLoadingState() {
        (view ?: return).apply {
            // True when center_logo has no layout transition. The buttons then become INVISIBLE
            // and keep their space while the powered-by logo is GONE; otherwise the buttons are
            // GONE and the powered-by logo is shown.
            val useLayoutTransitions = findViewById<RelativeLayout>(R.id.center_logo).layoutTransition == null

            findViewById<View>(R.id.caption).visibility = View.INVISIBLE
            findViewById<View>(R.id.splash_sign_in).visibility = if (useLayoutTransitions) View.INVISIBLE else View.GONE
            findViewById<View>(R.id.splash_try_for_free).visibility = if (useLayoutTransitions) View.INVISIBLE else View.GONE
            findViewById<View>(R.id.progressBar).visibility = View.VISIBLE
            findViewById<View>(R.id.powered_by_pressreader).visibility = if (useLayoutTransitions) View.GONE else View.VISIBLE
        }
    }

    open fun showSignInState() {
        (view ?: return).apply {
            findViewById<View>(R.id.caption).visibility = View.VISIBLE
            findViewById<View>(R.id.splash_sign_in).visibility = View.VISIBLE
            // The trial button is hidden when the registration config disables trials.
            findViewById<View>(R.id.splash_try_for_free).visibility = if (appConfig.registration.trialDisabled) View.GONE else View.VISIBLE
            findViewById<View>(R.id.progressBar).visibility = View.GONE
            findViewById<View>(R.id.powered_by_pressreader).visibility = View.GONE


            findViewById<ViewGroup>(R.id.buttons_view).apply {
                // A cleaner is added only to containers that have a layout transition.
                layoutTransition?.addTransitionListener(SafeLayoutTransitionCleaner(this))
            }

            findViewById<ViewGroup>(R.id.center_logo).apply {
                layoutTransition?.addTransitionListener(SafeLayoutTransitionCleaner(this))
            }
        }
    }

    final override fun onAttach(context: Context) {
        super.onAttach(context)

        activity?.let {
            // Reports the paywall as shown on each attach that has an activity.
            ServiceLocator.getInstance().analyticsTracker.onPaywallShown(it)
        }

        startLogoAnimation()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return (inflater.inflate(R.layout.fragment_splash, container, false)).apply {
            // Exactly one of the static logo and the Lottie overlay is visible.
            findViewById<View>(R.id.logo1).visibility = if (lottieEnabled) View.GONE else View.VISIBLE
            findViewById<View>(R.id.logo_lottie_overlay).visibility = if (lottieEnabled) View.VISIBLE else View.GONE

            if (DisplayUtils.isCompactScreen()) {
                findViewById<ImageView>(R.id.powered_by_pressreader).apply {
                    // Shrinks the powered-by logo to 90 percent on compact screens.
                    scaleX = 0.9f
                    scaleY = 0.9f
                }
            }

            findViewById<View>(R.id.splash_try_for_free).setOnClickListener { listener?.onFinished2() }
            findViewById<View>(R.id.splash_sign_in).setOnClickListener { listener?.onShown() }

            // Replaces the layout's caption only when the string resource is non-empty.
            resources.getString(R.string.onboarding_splash_text).takeIf { it.isNotEmpty() }?.let {
                findViewById<TextView>(R.id.caption)?.text = it
            }
        }
    }

    final override fun onPause() {
        super.onPause()
        // onResume later continues from this point, because the progress is no longer 0.
        view?.findViewById<LottieAnimationView>(R.id.logo_lottie_overlay)?.pauseAnimation()
    }

    final override fun onResume() {
        super.onResume()
        startLogoAnimation()
    }

    final override fun onViewStateRestored(savedInstanceState: Bundle?) {
        // Runs before super here, while the other lifecycle hooks call super first.
        startLogoAnimation()
        super.onViewStateRestored(savedInstanceState)
    }

    override fun onActivityResult(fragment: BaseController, requestCode: Int, data: Intent?): Boolean {
        return listener?.onFragmentResult(fragment, requestCode, data) ?: false
    }
}
