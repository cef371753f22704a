/*
 * While the owner is resumed, collects player events and applies each one to the fragment's views:
 * play and pause icon, buffering status, progress bar maximum, timeline visibility and speed icon.
 * ArticleChanged does most of the work. It picks a page of the article preview switcher, sets the
 * toolbar to either a masthead image or a text title, and clears and fills the preview page. It
 * then binds the page preview, animates the switcher according to the move's direction, and moves
 * the dot pager. collectLatest cancels handling that has not finished when a newer event arrives,
 * so only the latest state is drawn.
 */
package app.radio

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.repeatOnLifecycle
import app.extensions.isNotNullOrBlank
import app.extensions2.DalraVanUtils
import app.playback.PlaybackDirection
import com.bumptech.glide.Glide
import com.evsanor.gazette.android.R
import glide.listener.CallbackRequestListener
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.collectLatest
import radio.RadioFragment
import logging.Logger

class ViewStateCollector(
    private val lifecycleOwner: LifecycleOwner,
    private val flow: Flow<PlayerEvent>,
    private val fragment: RadioFragment
) {
    /**
     * Does not return until the owner is destroyed, because repeatOnLifecycle suspends until then
     * and relaunches the block on each resume.
     */
    suspend fun collect(){
        lifecycleOwner.repeatOnLifecycle(Lifecycle.State.RESUMED) {
            flow.collectLatest { viewState ->
                Logger.instance.tag("processViewState")
                // Logs only the event's simple class name, for example Buffering, not its fields.
                Logger.instance.log(viewState::class.java.simpleName)
                when (viewState) {
                    is PlayerEvent.PlaybackState -> fragment.binding.playbackControlPlay.setImageResource(if (viewState.isPlaying) R.drawable.ic_pause_white_24dp else R.drawable.ic_play_arrow_white_24dp)
                    is PlayerEvent.Buffering -> {
                        // The status view and the play button swap places, so exactly one of them
                        // shows. INVISIBLE rather than GONE keeps each one's layout space, so the
                        // controls do not shift.
                        fragment.binding.playbackControlStatus.visibility =
                            if (viewState.isBuffering) View.VISIBLE else View.INVISIBLE
                        fragment.binding.playbackControlPlay.visibility =
                            if (viewState.isBuffering) View.INVISIBLE else View.VISIBLE
                    }
                    is PlayerEvent.Duration -> fragment.binding.radioPlaybackProgress.max =
                        viewState.value.toInt()
                    is PlayerEvent.TimelineState -> fragment.binding.radioPlaybackContainer.visibility =
                        run { if (!viewState.isEnabled) View.GONE else View.VISIBLE }
                    is PlayerEvent.PlaybackRateChanged -> fragment.binding.playbackControlSpeed.setImageResource(
                        when (viewState.value) {
                            // Only 50, 100 and 150 have their own icons; any other value, such as
                            // 125, falls through to the ic_20x icon.
                            50 -> R.drawable.ic_05x
                            100 -> R.drawable.ic_10x
                            150 -> R.drawable.ic_15x
                            else -> R.drawable.ic_20x
                        }
                    )
                    is PlayerEvent.ArticleChanged -> {
                        // A replay stays on the current page; every other move fills the next page of the switcher
                        val viewToUse = when (viewState.event.direction) {
                            // nextView is the hidden page that showNext brings in further down, so
                            // it is filled here before the animation runs.
                            PlaybackDirection.ReplayEvent -> fragment.binding.articlePreviewSwitcher.currentView
                            else -> fragment.binding.articlePreviewSwitcher.nextView
                        }
                        // Inside this block, sectionName, title, article and the image URLs are
                        // read from the event's article.
                        viewState.event.article.run {
                            fragment.binding.radioToolbarTitle.text = run {
                                    // Takes the first non-empty choice. With sectionName empty and
                                    // a summary of "Morning news", the toolbar shows the summary.
                                    // A null nested article makes the comparison with true false,
                                    // so title is used.
                                    when {
                                        sectionName.isNotEmpty() -> sectionName
                                        article?.getSummary()?.text?.isNotEmpty() == true -> article.summary.text
                                        else -> title
                                    }
                            }
                            // Tablets load the white image URL and other devices the colour one.
                            val viewUrl = if (DeviceUtils.isTablet(fragment.requireContext())) whiteImageUrl else colorImageUrl

                            // Exactly one of masthead and title ends up visible: the masthead when
                            // a URL is present, otherwise the text title.
                            if (viewUrl.isNotNullOrBlank()) {
                                fragment.binding.radioToolbarMasthead.run {
                                    DalraVanUtils.makeVisible(this)
                                    DalraVanUtils.makeGone(fragment.binding.radioToolbarTitle)
                                }

                                // Glide ties the request to the masthead view's lifecycle. Load
                                // failures go to the callback built from the fragment.
                                Glide.with(fragment.binding.radioToolbarMasthead)
                                    .load(viewUrl)
                                    .listener(CallbackRequestListener(GlideAuthFailureCallback(fragment)))
                                    .into(fragment.binding.radioToolbarMasthead)

                            } else {
                                fragment.binding.radioToolbarTitle.run {
                                    DalraVanUtils.makeVisible(this)
                                    DalraVanUtils.makeGone(fragment.binding.radioToolbarMasthead)
                                }
                            }

                            // The safe calls skip the update when the page has no such view,
                            // leaving any earlier title in place.
                            viewToUse?.findViewById<TextView>(R.id.article_preview_title)?.text = title
                            // The preview image is emptied and hidden, and the reference is stored
                            // on the fragment, replacing the earlier one. It becomes null when the
                            // page has no image view.
                            fragment.articlePreviewImage = viewToUse?.findViewById<ImageView>(R.id.article_preview_image)?.apply {
                                setImageBitmap(null)
                                visibility = View.GONE
                            }
                            // The page preview is optional. When it exists, it is bound to the
                            // same article, and reset only if its image already holds a drawable
                            // with positive intrinsic height. A null drawable, or a colour
                            // drawable that reports -1, skips the reset.
                            fragment.radioPagePreview?.run {
                                bind(viewState.event.article)
                                if(pageImage.drawable?.intrinsicHeight?.let { it > 0 } == true){
                                    reset()
                                }
                            }

                        }
                        // Replays keep the current page, so they neither change animations nor
                        // call showNext.
                        with(viewState.event) {
                            if (this.direction != PlaybackDirection.ReplayEvent) {
                                val activity = fragment.activity
                                // Any other direction keeps whatever animations the switcher
                                // already has but still advances it.
                                when (this.direction) {
                                    PlaybackDirection.ForwardEvent -> {
                                        // Moving forward slides the pages left and moving to the
                                        // previous article slides them right, both using 750 ms
                                        // animations with the activity as context.
                                        fragment.binding.articlePreviewSwitcher.setInAnimation(
                                            activity,
                                            R.anim.slide_left_in_750ms
                                        )
                                        fragment.binding.articlePreviewSwitcher.setOutAnimation(
                                            activity,
                                            R.anim.slide_left_out_750ms
                                        )
                                    }
                                    PlaybackDirection.PreviousArticleEvent -> {
                                        fragment.binding.articlePreviewSwitcher.setInAnimation(
                                            activity,
                                            R.anim.slide_right_in_750ms
                                        )
                                        fragment.binding.articlePreviewSwitcher.setOutAnimation(
                                            activity,
                                            R.anim.slide_right_out_750ms
                                        )
                                    }
                                    // Section changes slide the pages vertically and take their
                                    // context from the switcher itself.
                                    PlaybackDirection.NextSectionEvent -> {
                                        fragment.binding.articlePreviewSwitcher.setInAnimation(
                                            fragment.binding.articlePreviewSwitcher.context,
                                            R.anim.slide_up_in
                                        )
                                        fragment.binding.articlePreviewSwitcher.setOutAnimation(
                                            fragment.binding.articlePreviewSwitcher.context,
                                            R.anim.slide_up_out
                                        )
                                    }
                                    PlaybackDirection.PreviousSectionEvent -> {
                                        fragment.binding.articlePreviewSwitcher.setInAnimation(
                                            fragment.binding.articlePreviewSwitcher.context,
                                            R.anim.slide_down_in
                                        )
                                        fragment.binding.articlePreviewSwitcher.setOutAnimation(
                                            fragment.binding.articlePreviewSwitcher.context,
                                            R.anim.slide_down_out
                                        )
                                    }
                                    else -> Unit
                                }
                                // Brings in the nextView filled above, with the animations just
                                // set.
                                fragment.binding.articlePreviewSwitcher.showNext()
                            }
                        }
                        // This runs for every ArticleChanged, replays included. It falls back to
                        // item 0 when there is no current source.
                        fragment.binding.dotPager.currentItem = (fragment.viewModel.currentSource?.spanCount ?: 0)
                    }
                    else -> Unit
                }
            }
        }
    }
}
