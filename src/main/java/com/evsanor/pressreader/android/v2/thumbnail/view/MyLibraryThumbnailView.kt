/*
 * Library grid thumbnail built on ThumbnailView, with the same edit-mode selection look as the
 * list row. Construction left-aligns the root on tablets and sizes the date text. bind casts the
 * model to LibraryItemCell, adds a long-click listener and subscribes on the main thread to the
 * edit-mode and state streams, which unbind clears. Unlike the list row, state emissions only call
 * refresh, and the selection tint uses the raw color.
 */
package com.evsanor.pressreader.android.v2.thumbnail.view

import android.content.Context
import android.graphics.PorterDuff
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import app.library.cells.LibraryItemCell
import app.library.cells.NewspaperItem2
import com.evsanor.gazette.android.R
import app.extensions.addTo
import display.DisplayUtils
import app.events.LibraryItemState
import app.listeners.ThumbnailLongClickListener
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable

class MyLibraryThumbnailView constructor(
    context: Context,
    attrs: AttributeSet?
) : ThumbnailView(context, attrs) {

    private val disposables = CompositeDisposable()
    private var selectionFrameOn = false

    init {
        // Runs after the superclass constructor, so root_view and date must already be in the
        // hierarchy by then.
        if (DisplayUtils.isTablet()) {
            val v = findViewById<LinearLayout>(R.id.root_view)
            v.gravity = Gravity.LEFT
        }
        (findViewById<View>(R.id.date) as TextView).setTextSize(
            TypedValue.COMPLEX_UNIT_PX,
            resources.getDimensionPixelSize(R.dimen.bookmark_thumbnail_date_size).toFloat()
        )
    }

    override fun bind(model: NewspaperItem2) {
        super.bind(model)
        val libraryModel = model as LibraryItemCell
        this.setOnLongClickListener(ThumbnailLongClickListener(libraryModel))

        // Both subscriptions stay in disposables until unbind clears them.
        disposables.addTo(
            libraryModel.editModeSubject
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(SelectionColorUpdater())
        )
        disposables.addTo(
            libraryModel.stateSubject.observeOn(AndroidSchedulers.mainThread())
                .subscribe(ItemStateRefresher(model))
        )
    }

    override fun unbind() {
        super.unbind()
        disposables.clear()
    }

    fun setUsingSelectionFrame(on: Boolean) {
        selectionFrameOn = on
        // The padding changes at once. The frame background and tint follow on the next edit-mode
        // emission, since SelectionColorUpdater reads selectionFrameOn then.
        val padding = if (on) (2 * DisplayUtils.DP).toInt() else 0
        // Padding makes room for the selection frame drawn around the thumbnail
        findViewById<View>(R.id.thumbnail_frame).setPadding(padding, padding, padding, padding)
    }

    private inner class SelectionColorUpdater : (Boolean) -> Unit {
        override fun invoke(checked: Boolean) {
            val isChecked = checked
            val thumbnail = findViewById<ImageView>(R.id.thumbnail)
            val frame = findViewById<View>(R.id.thumbnail_frame)

            // With the frame on, checked sets the selected background and a grey multiply tint,
            // and unchecked clears both. With the frame off, only the tint toggles, in green, and
            // the background is not touched.
            if (selectionFrameOn) {
                if (isChecked) {
                    frame.background =
                        ContextCompat.getDrawable(
                            context,
                            R.drawable.downloaded_publication_bg_selected
                        )
                    thumbnail.setColorFilter(
                        ContextCompat.getColor(getContext(), R.color.grey_3), PorterDuff.Mode.MULTIPLY
                    )
                } else {
                    frame.background = null
                    thumbnail.clearColorFilter()
                }
            } else {
                if (isChecked) {
                    thumbnail.setColorFilter(
                        ContextCompat.getColor(context, R.color.pressreader_main_green), PorterDuff.Mode.MULTIPLY
                    )
                } else {
                    thumbnail.clearColorFilter()
                }
            }
        }
    }

    private inner class ItemStateRefresher(private val model: NewspaperItem2) : (LibraryItemState.LibraryItemType) -> Unit {
        /**
         * Refreshes with the model captured at bind time; the emitted state value itself is not
         * used.
         */
        override fun invoke(state: LibraryItemState.LibraryItemType) {
            refresh(model)
        }
    }

    companion object {
        private const val defaultValue = 0
    }
}
