/*
 * Turns a flow of authorization UI states into changes on an AuthorizationFragment's screen.
 * InitViewModelCollector runs collection while its lifecycle owner is at least RESUMED and cancels
 * it when the owner falls below, restarting on the next resume. StateCollector passes every state
 * it receives to a new AuthStateHandler. The handler does one of three things: it ends the screen,
 * it routes a changed service to the fragment's provider handling or to an error alert, or it
 * rebuilds the sign-in form with one button per offered provider. All view work goes through the
 * fragment's binding, view model and helpers.
 */
package app.ui

import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.Toast
import androidx.core.content.ContextCompat
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.repeatOnLifecycle
import app.onboarding3.EmailAuthorization
import app.extensions2.DalraVanUtils
import app.ui.AuthorizationUiState.NotPermitted
import app.ui.AuthorizationUiState.OnServiceChanged
import app.ui.AuthorizationUiState.SocialOptionProvided
import com.evsanor.pressreader.android.databinding.AuthorizationSocialRoundButtonBinding
import display.DisplayUtils
import com.evsanor.gazette.android.R
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.collectLatest

class InitViewModelCollector(
    private val lifecycleOwner: LifecycleOwner,
    private val stateFlow: Flow<AuthorizationUiState>,
    private val fragment: AuthorizationFragment
) {

    /**
     * collect suspends until the lifecycle is destroyed, so call it from a coroutine tied to the
     * owner.
     */
    suspend fun collect() = lifecycleOwner.repeatOnLifecycle(Lifecycle.State.RESUMED) {
        StateCollector(stateFlow, fragment).collect()
    }

    class StateCollector(
        private val flow: Flow<AuthorizationUiState>,
        private val fragment: AuthorizationFragment
    ) {

        /**
         * collectLatest cancels a prior handler only at a suspension point; handle() has none, so
         * each state is handled fully.
         */
        suspend fun collect() = flow.collectLatest { AuthStateHandler(fragment, it).handle() }

        class AuthStateHandler(
            private val fragment: AuthorizationFragment,
            private val state: AuthorizationUiState
        ) {

            fun handle() = with(fragment) {
                when (val authState = state) {
                    NotPermitted -> {
                        Toast.makeText(activity, "SDK does not permit to add account", Toast.LENGTH_LONG).show()
                        finish()
                    }
                    is OnServiceChanged -> {
                        // Progress is hidden first for both outcomes, a provider or an error
                        // alert.
                        hideProgressDialog()

                        // A null provider leads to an authorization error alert; a null or
                        // finishing activity gets no alert at all.
                        if (authState.provider != null) {
                            handleProvider(authState.provider)
                        } else {
                            activity?.takeIf { !it.isFinishing }?.let {
                                userNotification.showAlert(
                                    it,
                                    it.getString(R.string.error_dialog_title),
                                    it.getString(R.string.error_user_authorization)
                                ).show()
                            }
                        }
                    }
                    is SocialOptionProvided -> {
                        val providers = authState.map
                        // Clearing the content layout first keeps repeated states from stacking
                        // duplicate buttons.
                        val socialButtons = binding.formBinding.contentLayout.apply { removeAllViews() }

                        if (providers.isEmpty()) {
                            // With no providers the flipper is reset and no buttons are added.
                            resetFlipper()
                        } else {
                            val buttonContainer = socialButtons
                            // compareBy on a Boolean puts false first, so EmailAuthorization
                            // providers lead; sortedWith is stable, so the rest keep the map's
                            // value order.
                            providers.values.toList()
                                .sortedWith(compareBy { it !is EmailAuthorization })
                                .let {
                                    // Example with five providers: indices 0 and 1 become full
                                    // buttons, index 2 adds the text view once, and indices 2 to 4
                                    // fill the round-button row. With three or fewer providers,
                                    // every one gets a full button.
                                    if (it.size > 3) {
                                        // The first two providers get full buttons, the rest share one row of round buttons
                                        val buttonRow = LinearLayout(requireContext()).apply {
                                            clipChildren = false
                                            clipToPadding = false
                                            orientation = LinearLayout.HORIZONTAL
                                            gravity = Gravity.TOP or Gravity.CENTER_HORIZONTAL
                                            layoutParams = LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                                        }

                                        // 64 dp in pixels, e.g. 128 at density 2.0; the size is
                                        // applied to the oval button only when positive.
                                        val socialButtonSide = (64 * DisplayUtils.density).toInt()

                                        it.forEachIndexed { index, it ->
                                            if (index + 1 < 3) {
                                                addSocialButton(it, requireContext(), buttonContainer)
                                            } else {
                                                if (index + 1 == 3) {
                                                    // The equality check limits the authorization_text
                                                    // view to one, placed between the full buttons and
                                                    // the round row.
                                                    LayoutInflater.from(buttonContainer.context)
                                                        .inflate(R.layout.authorization_text, buttonContainer, false)
                                                        .run(buttonContainer::addView)
                                                }

                                                val socialRowButtonBinding = AuthorizationSocialRoundButtonBinding
                                                    .inflate(layoutInflater, buttonRow, false)

                                                socialRowButtonBinding.authorizationSocialRoundButtonText.text = it.providerName

                                                socialRowButtonBinding.root.run {
                                                    // Zero width with weight 1 makes every round button
                                                    // take an equal share of the row.
                                                    layoutParams = LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT).apply {
                                                        weight = 1f
                                                    }
                                                }

                                                socialRowButtonBinding.authorizationSocialRoundButtonOvalButton.apply {
                                                    if (socialButtonSide > 0) {
                                                        layoutParams = LinearLayout.LayoutParams(socialButtonSide, socialButtonSide).apply {
                                                            gravity = Gravity.CENTER
                                                        }
                                                    }

                                                    it.apply {
                                                        contentDescription = getLabel(requireContext())
                                                        setImageResource(iconResId)
                                                    }
                                                    setColor(ContextCompat.getColor(requireContext(), it.sortOrder))
                                                    setBorderColor(ContextCompat.getColor(requireContext(), it.sortOrder))
                                                    // A click hands this provider to the fragment's
                                                    // handleProvider.
                                                    setOnClickListener(SocialProviderClickListener(this@with, it))
                                                }
                                                buttonRow.addView(socialRowButtonBinding.root)
                                            }
                                        }

                                        // The row is added after all buttons are built, so it sits
                                        // below the full buttons and the text view.
                                        buttonContainer.addView(buttonRow)
                                    } else {
                                        it.forEach { addSocialButton(it, requireContext(), buttonContainer) }
                                    }
                                }
                        }

                        binding.formBinding.let {

                            val title = it.messageText.resources.getString(R.string.sign_in)
                            it.messageText.apply {
                                text = title
                                gravity = Gravity.NO_GRAVITY
                                DalraVanUtils.styleText(this)
                            }

                            // Onboarding swaps in a different caption; an empty caption hides
                            // titleText.
                            val caption =
                                if (viewModel.isOnboarding) {
                                    resources.getString(R.string.onboarding_authorization_sign_in_or_create_humanised)
                                } else {
                                    resources.getString(R.string.sign_in_caption)
                                }
                            it.titleText.apply {
                                visibility = if (caption.isNotEmpty()) View.VISIBLE else View.GONE
                                text = caption
                                DalraVanUtils.styleText(this)
                            }

                            authorizationForm.run {
                                // authorizationForm's own titleText is hidden when its text is
                                // null or empty, checked after the caption was set.
                                titleText.visibility = if (titleText.text.isNullOrEmpty()) View.GONE else View.VISIBLE
                            }

                            DalraVanUtils.styleProgress(it.progressBar)
                        }

                        // Posting runs hideProgressDialog on a later turn of the main thread,
                        // after this handler has returned and the new views are queued for layout.
                        binding.bodyLayout.post { hideProgressDialog() }
                    }
                }
            }
        }
    }
}
