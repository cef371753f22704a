/*
 * Shows a screen that plays an issue's pages through text-to-speech and renders its progress,
 * issue details and navigation buttons. bindView picks the preview widget, wires every control to
 * a PlayerAction or RadioCommand on RadioViewModel, and subscribes to three state flows and two
 * LiveData streams. The view model is reached only through handleViewAction and handleRadioAction.
 * Voice data is checked and installed through chained startActivityForResult calls that meet in
 * onActivityResult, which ends in refreshIssue or in closing the activity. onAttach must inject
 * the factory before anything reads viewModel.
 */
package radio

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.speech.tts.TextToSpeech
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.SeekBar
import androidx.appcompat.app.AlertDialog
import androidx.core.view.isVisible
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import app.articledetails.BaseBindingFragment
import com.evsanor.pressreader.android.databinding.FragmentRadioBinding
import com.evsanor.gazette.android.R
import com.evsanor.pressreader.android.radio.ui.widget.HomeFeedRadioPagePreview
import com.evsanor.pressreader.android.radio.ui.widget.RadioPagePreview
import app.di.RadioComponent
import extensions.hide
import extensions.show
import javax.inject.Inject
import kotlinx.coroutines.launch
import app.ui4.OrderHelper
import timber.log.Timber
import app.widgets.applyInsets as applyWindowInsets
import app.radio.RadioViewModel
import app.radio.LoadingState
import app.radio.PlayerAction
import app.radio.RadioCommand
import app.radio.RadioState
import app.radio.TtsPageControlState
import com.bumptech.glide.Glide

class RadioFragment : BaseBindingFragment<FragmentRadioBinding>() {

    companion object {
        /**
         * Request codes routed by onActivityResult; CHECK_TTS_DATA_REQUEST is also passed to
         * requestTtsInstall so that returning from an install starts the voice-data check again.
         */
        const val SHOW_STORE_REQUEST = 10000
        const val CHECK_TTS_DATA_REQUEST = 10001
        const val CHECK_TTS_DATA_RESPONSE_REQUEST = 10002
        @JvmField val companion = this
    }

    @Inject
    lateinit var viewModelProvider: ViewModelProvider.Factory

    var orderHelper: OrderHelper? = null
        private set

    var radioPagePreview: RadioPagePreview? = null
    var articlePreviewImage: ImageView? = null

    /**
     * Lazily created from the injected factory, so it must not be read before onAttach has run the
     * injection.
     */
    val viewModel: RadioViewModel by viewModels { viewModelProvider }

    override fun getBindingInflater(): (LayoutInflater, ViewGroup?, Boolean) -> FragmentRadioBinding =
        FragmentRadioBinding::inflate

    override fun bindView(binding: FragmentRadioBinding) = with(binding) {
        // A missing issue_cid marks the home-feed variant; playback starts here only when both the
        // cid and the date are present.
        val issueCid = args.getString("issue_cid")
        val issueDate = args.getString("issue_date")
        val isHomePage = issueCid == null
        root.applyWindowInsets()

        if (issueCid != null && issueDate != null) {
            handleViewAction(RadioCommand.PlayRadioIssue(issueCid, issueDate))
        }

        activity?.let {
            // Created only while the fragment has an activity, then added at index 0 of the
            // container's parent so it is drawn beneath that parent's other children.
            radioPagePreview = if (isHomePage) HomeFeedRadioPagePreview(it) else RadioPagePreview(it)
            radioPagePreview?.layoutParams = RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.MATCH_PARENT,
            )
            (radioPageContainer.parent as? ViewGroup)?.addView(radioPagePreview, 0)
        }

        articlePreviewImage =
            root.findViewById(R.id.article_preview_image)

        radioToolbar.show()
        playbackControlStatus.hide()

        val controls = binding
        controls.backButton.setOnClickListener {
            activity?.onBackPressed()
        }
        controls.playToggle.setOnClickListener {
            handleRadioAction(PlayerAction.PlayPause.INSTANCE)
        }
        controls.previousButton.setOnClickListener {
            handleRadioAction(PlayerAction.Previous.INSTANCE)
        }
        controls.nextButton.setOnClickListener {
            handleRadioAction(PlayerAction.Next.INSTANCE)
        }
        controls.previousPageButton.setOnClickListener {
            handleRadioAction(PlayerAction.PreviousPage.INSTANCE)
        }
        controls.nextPageButton.setOnClickListener {
            handleRadioAction(PlayerAction.NextPage.INSTANCE)
        }
        controls.rewindButton.setOnClickListener {
            handleRadioAction(PlayerAction.Rewind.INSTANCE)
        }
        binding.playbackRate.setOnClickListener {
            handleRadioAction(PlayerAction.ChangePlaybackRate.INSTANCE)
        }
        controls.radioPlaybackProgress.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            // Progress is reported only once the user releases the thumb, so dragging sends a
            // single SeekTo rather than one per step.
            override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) = Unit

            override fun onStartTrackingTouch(seekBar: SeekBar?) = Unit

            override fun onStopTrackingTouch(seekBar: SeekBar?) {
                // A null SeekBar seeks to 0.
                handleRadioAction(PlayerAction.SeekTo(seekBar?.progress ?: 0))
            }
        })

        // Consume touches so they do not reach the views underneath
        binding.root.setOnTouchListener { _, _ -> true }

        val radioState = viewModel.radioState
        val radioStateOwner = viewLifecycleOwner
        // Each collector runs in the view lifecycle scope and stops below STARTED, restarting when
        // the view is started again, so the latest state is rendered after returning from the
        // background.
        radioStateOwner.lifecycleScope.launch {
            radioStateOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
                radioState.collect { onRadioStateChanged(it) }
            }
        }

        val navigationState = viewModel.navigationState
        val navigationStateOwner = viewLifecycleOwner
        navigationStateOwner.lifecycleScope.launch {
            navigationStateOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
                navigationState.collect { onNavigationStateChanged(it) }
            }
        }

        val loadingState = viewModel.loadingState
        val loadingStateOwner = viewLifecycleOwner
        loadingStateOwner.lifecycleScope.launch {
            loadingStateOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
                loadingState.collect { onLoadingStateChanged(it) }
            }
        }

        // A null issue clears all five text views; the title and the release date each go to two
        // views.
        viewModel.issueLiveData.observe(viewLifecycleOwner) {
            newspaperTextView.text = it?.title
            publicationTextView.text = it?.publication?.name
            releaseDateTextView.text = it?.releaseDateStr
            toolbarTextView.text = it?.title
            issueDateTextView.text = it?.releaseDateStr
        }

        viewModel.publicationImageLiveData.observe(viewLifecycleOwner) {
            // When there is no image, both image views keep whatever they showed last.
            it?.let {
                articlePreviewImage?.let { image -> Glide.with(image).load(it.imageUrl).into(image) }
                Glide.with(issueImageView).load(it.imageUrl).into(issueImageView)
            }
        }

        // Sent after all observers are registered, so states produced for the tracks are rendered.
        handleViewAction(RadioCommand.OpenRadioTracks(this@RadioFragment, args))
    }

    /**
     * Splits the value by 60 and pads the remainder to two digits, e.g. 125 gives "2:05" and 70
     * gives "1:10".
     */
    fun formatTime(total: Int): String {
        val sec = total / 60
        val ms = total % 60
        val formatted = StringBuilder()
        if (ms < 10) {
            formatted.append("$sec:0")
        } else {
            formatted.append("$sec:")
        }
        formatted.append(ms)
        return formatted.toString()
    }

    private fun onRadioStateChanged(state: RadioState) = with(binding) {
        when (state) {
            RadioState.Idle -> {

                // Seeking is disabled while idle and enabled again by the first Play state.
                radioPlaybackProgress.isEnabled = false
            }

            is RadioState.Play -> {

                state.pageContent.let { content ->
                    issueNameTextView.text = content.pageTitle

                    radioArticlesPlayerView.maxLength = content.length
                    radioArticlesPlayerView.elapsedTime = content.progress

                    // Shows elapsed over total, e.g. progress 65 and length 300 give "1:05 /
                    // 5:00".
                    playbackStatus.text =
                        "${formatTime(content.progress)} / ${formatTime(content.length)}"
                }

                if (!state.isPlaying) {
                    playToggle.setImageResource(R.drawable.radio_play_button)
                } else {
                    playToggle.setImageResource(R.drawable.radio_pause_button)
                }

                progressBar.progress = state.progress

                // Values outside 50, 100, 150 and 200 are labelled "1.0x", e.g. 75 shows as
                // "1.0x".
                playbackRate.text = when (state.playbackRate) {
                    50 -> "0.5x"
                    100 -> "1.0x"
                    150 -> "1.5x"
                    200 -> "2.0x"
                    else -> "1.0x"
                }

                radioPlaybackProgress.isEnabled = true

                // The seek bar mirrors the progress bar, which has just received state.progress.
                radioPlaybackProgress.progress = progressBar.progress
                radioPlaybackProgress.max = progressBar.max

                // With a last page, the date and title come from the playing issue; without one,
                // the date is hidden and the preview image and issue label are shown.
                if (state.lastPage != null) {
                    issueDateTextView.text = state.issue.releaseDateStr
                    newspaperTextView.text = state.issue.title
                } else {
                    issueDateTextView.isVisible = false
                    articlePreviewImage?.isVisible = true
                    issueLabelImageView.isVisible = true

                }
            }
        }

    }

    private fun onNavigationStateChanged(state: TtsPageControlState) = with(binding) {
        // Each button follows its own flag, so unit and page navigation can be enabled
        // independently.
        nextButton.isEnabled = state.canForwardUnit
        previousButton.isEnabled = state.canRewindUnit
        nextPageButton.isEnabled = state.canForwardPage
        previousPageButton.isEnabled = state.canRewindPage
    }

    private fun onLoadingStateChanged(state: LoadingState) = with(binding) {
        // The overlay appears only for Loading, yet the label is rewritten for every state:
        // "Downloading pages..." for Downloading and "Analyzing pages..." for any other.
        deleteOverlay?.isVisible = state is LoadingState.Loading
        statusLabel?.text = when (state) {
            is LoadingState.Downloading -> "Downloading pages..."
            else -> "Analyzing pages..."
        }

    }

    /**
     * Sends PlayPause before opening the TTS data installer, which toggles playback, and passes
     * code back to onActivityResult when the installer returns.
     */
    fun requestTtsInstall(code: Int) {
        val installUnavailableDialog = Intent(
            "android.speech.tts.engine.INSTALL_TTS_DATA"
        )

        try {
            handleRadioAction(PlayerAction.PlayPause.INSTANCE)
            startActivityForResult(
                installUnavailableDialog,
                code
            )
        } catch (e: ActivityNotFoundException) {
            // The tag applies to the next Timber call, the debug log of the exception.
            Timber.tag("RadioFragment")
            Timber.d(e)

            // With no installer available, a dialog that cannot be cancelled leaves one way out:
            // dismiss the radio and finish the hosting activity.
            val builder =
                AlertDialog
                    .Builder(requireActivity())

            builder.setTitle(R.string.error_dialog_title)

            builder.setMessage(R.string.error_tts_not_supported)

            builder.setCancelable(false)

            builder.setNegativeButton(
                getString(R.string.btn_cancel)
            ) { dialog: DialogInterface?, which: Int ->
                handleViewAction(RadioCommand.Dismiss)
                requireActivity()
                    .finish()
            }

            builder.show()
        }
    }

    fun showTtsDialog(
        message: String,
        buttonText: String,
        secondButtonText: String?,
        first: Runnable?,
        second: Runnable?,
        cancel: Runnable?,
    ) {
        // Returns without building a dialog when isFinishing reports true.
        if (isFinishing()) return

        val builder =
            AlertDialog
                .Builder(requireActivity())

        builder.setTitle(null)
        builder.setMessage(message)
        builder.setCancelable(false)
        // The Cancel button runs second, the positive button runs first, and the neutral button,
        // labelled secondButtonText, runs cancel.
        builder.setNegativeButton(
            getString(R.string.btn_cancel)
        ) { _: DialogInterface?, _: Int ->
            second?.run()
        }
        builder.setPositiveButton(buttonText) { _: DialogInterface?,
                                                _: Int ->
            first?.run()
        }

        builder.setNeutralButton(
            secondButtonText
        ) { _: DialogInterface?, _: Int ->
            cancel?.run()
        }

        builder.show()
    }

    override fun onActivityResult(
        requestCode: Int,
        resultCode: Int,
        data: Intent?,
    ) {
        when (requestCode) {
            SHOW_STORE_REQUEST -> {
                // Returning from the store re-sends TtsInstalledCommand.
                refreshIssue()
            }

            CHECK_TTS_DATA_REQUEST -> {
                try {
                    // Any result for the install or check request triggers a voice-data check
                    // whose answer comes back as CHECK_TTS_DATA_RESPONSE_REQUEST; a failure to
                    // launch is only logged.
                    startActivityForResult(
                        Intent().setAction(
                            TextToSpeech.Engine.ACTION_CHECK_TTS_DATA
                        ),
                        CHECK_TTS_DATA_RESPONSE_REQUEST
                    )
                } catch (e: Throwable) {
                    Timber.d(e)
                }
            }

            CHECK_TTS_DATA_RESPONSE_REQUEST -> {
                if (resultCode ==
                    TextToSpeech.Engine.CHECK_VOICE_DATA_PASS
                ) { //Pass so we are good to go...
                    refreshIssue()
                } else {
                    // OK reopens the installer with CHECK_TTS_DATA_REQUEST, so the check repeats
                    // until data passes or the user cancels; Cancel finishes the activity. No
                    // neutral button is passed.
                    showTtsDialog(
                        getString(R.string.tts_not_installed),
                        getString(R.string.btn_ok),
                        null,
                        {
                            requestTtsInstall(
                                CHECK_TTS_DATA_REQUEST
                            )
                        },
                        {
                            requireActivity()
                                .finish()
                        },
                        null
                    )
                }
            }

            else -> {}
        }

        // The superclass receives every result, including the codes handled above.
        super.onActivityResult(requestCode, resultCode, data)
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Fills viewModelProvider; it runs after super.onAttach and before any read of viewModel.
        RadioComponent.component
            .inject(this)
    }

    override fun onDestroy() {
        super.onDestroy()

        // Disposes any subscriptions held by orderHelper, then tells the view model the radio is
        // dismissed.
        orderHelper?.disposables?.dispose()
        handleViewAction(RadioCommand.Dismiss)
    }

    fun handleViewAction(action: RadioCommand) {
        viewModel.processAction(action)
    }

    fun handleRadioAction(action: PlayerAction) {
        viewModel.processRadioAction(action)
    }

    fun refreshIssue() {
        // Tells the view model that TTS data is usable, which is used after a passing voice check
        // or a return from the store.
        handleViewAction(RadioCommand.TtsInstalledCommand())
    }

}
