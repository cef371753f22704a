/*
 * Renders the About screen from a view model's state flow and acts on its effect flow. onAttach
 * takes the view-model factory from the service initializer's component, and bindView builds the
 * view model with it, so attach must run before binding. Two coroutines collect state and effects
 * only while the view is resumed. Configuration state shows or hides the link, policy, legal and
 * online-view buttons and sets the version text. Effects open a URL or go back, and link buttons
 * report clicks to the view model through sendAction.
 */
package app.about

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import app.articledetails.BaseBindingFragment
import app.config2.AppConfig
import app.di2.ComponentImpl
import app.di2.ServiceInitializer
import logging.Logger
import app.navigation2.NavClickDispatcher
import app.navigation2.ViewClickRouter
import com.evsanor.gazette.android.R
import com.evsanor.pressreader.android.databinding.FragmentAboutBinding
import com.evsanor.pressreader.android.newspaperview.NavigationClickListener
import kotlinx.coroutines.launch

class AboutFragment : BaseBindingFragment<FragmentAboutBinding>() {

    /**
     * Assigned in onAttach and read in bindView, so the fragment must be attached before its view
     * is bound.
     */
    lateinit var viewModelProvider: ViewModelProvider.Factory
    /**
     * Set at the start of bindView; bindLink click handlers and the unlockEnabled check also read
     * it.
     */
    lateinit var aboutViewModel: RapidTapDetector

    override fun getBindingInflater(): (
        LayoutInflater,
        ViewGroup?,
        Boolean
    ) -> FragmentAboutBinding = FragmentAboutBinding::inflate

    @Suppress("LongMethod")
    override fun bindView(view: FragmentAboutBinding) {
        // Scoped to the fragment's viewModelStore, so the same instance is returned across view
        // recreations while the fragment lives.
        aboutViewModel = ViewModelProvider(
            viewModelStore,
            viewModelProvider
        )[RapidTapDetector::class.java]

        viewLifecycleOwner.lifecycleScope.launch {
            // Collection stops when the view leaves RESUMED and restarts on resume, so the current
            // state is bound again after each resume.
            viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.RESUMED) {
                aboutViewModel.state.collect { state ->
                    when (state) {
                        is AboutState.ConfigurationState -> {
                            // A null or empty URL hides its button; any other URL shows it and
                            // sends the click to the view model.
                            view.llButtonFacebook.bindLink(
                                state.appConfiguration.aboutInfoSettings.facebookUrl
                            )
                            view.llButtonTwitter.bindLink(
                                state.appConfiguration.aboutInfoSettings.twitterUrl
                            )
                            view.llButtonInstagram.bindLink(
                                state.appConfiguration.aboutInfoSettings.instagramUrl
                            )
                            view.llButtonYoutube.bindLink(
                                state.appConfiguration.aboutInfoSettings.youtubeUrl
                            )
                            // The privacy and legal handlers are each built from the fragment, the
                            // current state and an integer argument.
                            view.llButtonPrivacyPolicy.setOnClickListener(
                                NavClickDispatcher(this@AboutFragment, state, 2)
                            )
                            view.llButtonLegal.setOnClickListener(
                                ViewClickRouter(this@AboutFragment, state, 1)
                            )

                            // The online-view button is shown only when the build parameters place
                            // it on the About screen; otherwise it is hidden.
                            if (state.appConfiguration.oemBuildParams.onlineView.location ==
                                AppConfig.OnlineViewLocation.About
                            ) {
                                // The views are looked up with nullable types, so if the layout
                                // lacks them the text is skipped and bindLink ignores the null
                                // view.
                                view.root.findViewById<TextView?>(R.id.button_online_view_text)
                                    ?.text = state.appConfiguration.oemBuildParams.onlineView.text
                                view.root.findViewById<View?>(R.id.button_online_view)
                                    .bindLink(state.appConfiguration.oemBuildParams.onlineView.url)
                            } else {
                                view.llButtonOnlineView.visibility = View.GONE
                            }

                            // For example, version "5.0" shows the pref_version label, a space,
                            // then "5.0".
                            view.tvVersion.text =
                                "${getString(R.string.pref_version)} ${state.version}"
                        }
                        // Loading leaves the views as they are.
                        AboutState.LoadingState -> Unit
                    }
                }
            }
        }

        viewLifecycleOwner.lifecycleScope.launch {
            viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.RESUMED) {
                aboutViewModel.effectFlow.collect { effect ->
                    when (effect) {
                        is AboutEffect.OpenUrl -> effect.url?.let {
                            startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(it)))
                        }
                        // Uses the back dispatcher, so any registered back callbacks run before
                        // the default back handling.
                        AboutEffect.OnBackEffect ->
                            requireActivity().onBackPressedDispatcher.onBackPressed()
                    }
                }
            }
        }

        // Optional branded logo; -1 when the drawable is absent
        val logoResId = with(requireContext()) {
            // getIdentifier returns 0 when no drawable matches, which maps to -1; an exception is
            // logged and also gives -1.
            try {
                resources.getIdentifier("about_logo", "drawable", packageName)
                    .takeIf { it != 0 }
                    ?: -1
            } catch (e: Exception) {
                Logger.d(e)
                -1
            }
        }

        // Without an about_logo drawable, logo2 keeps its layout image.
        if (logoResId != -1) {
            view.root.findViewById<ImageView?>(R.id.logo2)?.setImageResource(logoResId)
        }

        // The toolbar is optional; its back arrow uses the same dispatcher as OnBackEffect.
        view.root.findViewById<Toolbar?>(R.id.toolbar)?.apply {
            setNavigationIcon(R.drawable.ic_arrow_back_white_24dp)
            setNavigationOnClickListener { requireActivity().onBackPressedDispatcher.onBackPressed() }
        }
        // When unlock is enabled, both logos are tinted with colorOnSecondary.
        if (aboutViewModel.unlockEnabled) {
            view.ivLogo1.setColorFilter(
                ContextCompat.getColor(
                    requireContext(),
                    R.color.colorOnSecondary
                )
            )
            view.root.findViewById<ImageView>(R.id.logo2).setColorFilter(
                ContextCompat.getColor(
                    requireContext(),
                    R.color.colorOnSecondary
                )
            )
        }

        // The version text gets a click handler built from the fragment and the integer 1.
        view.tvVersion.setOnClickListener(NavigationClickListener(this, 1))
    }

    /**
     * Declared inside the fragment so click handlers can reach aboutViewModel; a null receiver
     * does nothing.
     */
    fun View?.bindLink(url: String?) {
        this?.run {
            // Visibility is set in both branches because each state emission rebinds the view,
            // which may switch between hidden and shown.
            if (url.isNullOrEmpty()) {
                visibility = View.GONE
            } else {
                visibility = View.VISIBLE
                setOnClickListener { aboutViewModel.sendAction(AboutIntent.OnUrlItemClicked(url)) }
            }
        }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)

        // The initializer is cast to ComponentImpl to reach its view-model factory provider; when
        // there is no initializer, nothing is assigned.
        ServiceInitializer.initializer?.let {
            viewModelProvider = (it as ComponentImpl).viewModelFactoryProvider.get()
        }
    }

    companion object
}
