/*
 * Inflates the radio fragment layout, optionally attaches it to the parent, and checks that each
 * required child view exists before binding. The checks run in a fixed order and stop at the first
 * missing id. That id is then reported by its resource name in a NullPointerException, so a broken
 * layout fails at inflation rather than later.
 */
package app.radio

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.SeekBar
import android.widget.TextView
import android.widget.ViewSwitcher
import androidx.appcompat.widget.Toolbar
import androidx.viewbinding.ViewBindings
import com.evsanor.pressreader.android.databinding.FragmentRadioBinding
import com.evsanor.gazette.android.R
import com.evsanor.pressreader.android.view.DotPager

/**
 * Has the shape of a binding inflate function: inflater, optional parent, and whether to attach.
 */
object RadioBindingInflater : (LayoutInflater, ViewGroup?, Boolean) -> FragmentRadioBinding {

    override fun invoke(p0: LayoutInflater, p1: ViewGroup?, p2: Boolean): FragmentRadioBinding {
        // Inflating with attachToRoot false lets the parent supply layout params while attaching
        // stays under the caller's flag below.
        val view = p0.inflate(R.layout.fragment_radio, p1, false)
        if (p2) {
            // Asking to attach with a null parent fails here on the non-null assertion.
            p1!!.addView(view)
        }
        // Holds the id being looked up, so a missing view can be reported by name
        var id = R.id.article_preview_switcher
        // Each lookup leaves run on null, with id still holding the view that was missing; for
        // example, if the dot pager is absent, id stays R.id.dotPager and the message below names
        // it.
        run {
            val articlePreviewSwitcher = ViewBindings.findChildViewById<ViewSwitcher>(view, id) ?: return@run
            id = R.id.dotPager
            val dotPager = ViewBindings.findChildViewById<DotPager>(view, id) ?: return@run
            id = R.id.playback_control_next
            val playbackControlNext = ViewBindings.findChildViewById<ImageView>(view, id) ?: return@run
            id = R.id.playback_control_play
            val playbackControlPlay = ViewBindings.findChildViewById<ImageView>(view, id) ?: return@run
            id = R.id.playback_control_prev
            val playbackControlPrev = ViewBindings.findChildViewById<ImageView>(view, id) ?: return@run
            id = R.id.playback_control_rewind15
            val playbackControlRewind15 = ViewBindings.findChildViewById<ImageView>(view, id) ?: return@run
            id = R.id.playback_control_skip15
            val playbackControlSkip15 = ViewBindings.findChildViewById<ImageView>(view, id) ?: return@run
            id = R.id.playback_control_speed
            val playbackControlSpeed = ViewBindings.findChildViewById<ImageView>(view, id) ?: return@run
            id = R.id.playback_control_status
            val playbackControlStatus = ViewBindings.findChildViewById<ProgressBar>(view, id) ?: return@run
            id = R.id.radio_loading
            val radioLoading = ViewBindings.findChildViewById<LinearLayout>(view, id) ?: return@run
            id = R.id.radio_playback_container
            val radioPlaybackContainer = ViewBindings.findChildViewById<RelativeLayout>(view, id) ?: return@run
            id = R.id.radio_playback_left
            val radioPlaybackLeft = ViewBindings.findChildViewById<TextView>(view, id) ?: return@run
            id = R.id.radio_playback_played
            val radioPlaybackPlayed = ViewBindings.findChildViewById<TextView>(view, id) ?: return@run
            id = R.id.radio_playback_progress
            val radioPlaybackProgress = ViewBindings.findChildViewById<SeekBar>(view, id) ?: return@run
            id = R.id.radio_toolbar
            val radioToolbar = ViewBindings.findChildViewById<LinearLayout>(view, id) ?: return@run
            id = R.id.radio_toolbar_close
            val radioToolbarClose = ViewBindings.findChildViewById<ImageView>(view, id) ?: return@run
            id = R.id.radio_toolbar_current_position
            val radioToolbarCurrentPosition = ViewBindings.findChildViewById<TextView>(view, id) ?: return@run
            id = R.id.radio_toolbar_masthead
            val radioToolbarMasthead = ViewBindings.findChildViewById<ImageView>(view, id) ?: return@run
            id = R.id.radio_toolbar_title
            val radioToolbarTitle = ViewBindings.findChildViewById<TextView>(view, id) ?: return@run
            id = R.id.radio_toolbar_toc
            val radioToolbarToc = ViewBindings.findChildViewById<ImageView>(view, id) ?: return@run
            id = R.id.toolbar
            // The toolbar is only checked for presence; its result is not kept.
            ViewBindings.findChildViewById<Toolbar>(view, id) ?: return@run
            // Returns from invoke itself, because run is inline; bind performs its own lookups, so
            // the values above serve only as checks.
            return FragmentRadioBinding.bind(view)
        }
        // getResourceName yields the full package, type and entry form of the missing id.
        val resourceName = view.resources.getResourceName(id)
        // Reached only when some lookup above returned null.
        throw NullPointerException("Missing required view with ID: " + resourceName)
    }
}
