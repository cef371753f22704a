/*
 * Library list row built on PublicationListItemView that adds selection highlighting and a listen
 * button. bind casts the model to LibraryItemCell, so any other NewspaperItem2 throws
 * ClassCastException. It then subscribes on the main thread to the cell's edit-mode and state
 * streams, and unbind clears both subscriptions. Edit-mode emissions redraw the selection look,
 * shaped by the flag from setUsingSelectionFrame. State emissions refresh the row and rebind the
 * listen button.
 */
package com.evsanor.pressreader.android.v2.thumbnail.view

import android.content.Context
import android.graphics.PorterDuff
import android.util.AttributeSet
import android.view.View
import android.widget.ImageButton
import android.widget.ImageView
import androidx.annotation.ColorInt
import androidx.core.content.ContextCompat
import app.library.cells.LibraryItemCell
import app.library.cells.NewspaperItem2
import colors.ColorTint
import com.evsanor.gazette.android.R
import com.evsanor.pressreader.android.publications.view.PublicationListItemView
import app.di2.AppComponent2
import app.extensions.addTo
import display.DisplayUtils
import domain.AdapterCallback
import app.events.LibraryItemState
import listeners.ItemLongClickListener
import listeners.ServiceInfoClickListener
import app.navigation.AccountInfo
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable

class MyLibraryListItemView constructor(
    context: Context,
    attrs: AttributeSet?
) : PublicationListItemView(context, attrs) {

    private val disposables = CompositeDisposable()
    private var selectionFrameOn = false

    override fun bind(model: NewspaperItem2) {
        super.bind(model)
        val itemModel = model as LibraryItemCell
        setOnLongClickListener(ItemLongClickListener(itemModel))
        // Subscriptions build up in disposables until unbind clears them.
        disposables.addTo(
            itemModel.editModeSubject.observeOn(AndroidSchedulers.mainThread())
                .subscribe(ThumbnailSelectionUpdater())
        )

        disposables.addTo(
            itemModel.stateSubject.observeOn(AndroidSchedulers.mainThread())
                .subscribe(ListenButtonUpdater(model, itemModel))
        )

        bindListenButton(findViewById(R.id.item_listen), itemModel.newspaper)
    }

    override fun unbind() {
        super.unbind()
        disposables.clear()
    }

    fun bindListenButton(b: ImageButton, item: AdapterCallback) {
        // Without an AccountInfo context the button is left untouched, including its visibility.
        val context = context as? AccountInfo ?: return
        val serviceName = item.serviceName
        // A null or empty service name falls back to the current service; otherwise the service is
        // looked up by name.
        val service = if (serviceName.isNullOrEmpty()) AppComponent2.getInstance().serviceManager.currentService else AppComponent2.getInstance().serviceManager.getByName(
                serviceName
            )
        // Enabled only when a service was found, it is not offline and the item supports radio. A
        // null service makes the comparison false.
        val enabled = service?.offline == false && item.isRadioSupported
        b.isEnabled = enabled
        @ColorInt val color = ContextCompat.getColor(
            getContext(),
            if (enabled) R.color.colorOnSecondary else R.color.colorControlNormal
        )
        b.setColorFilter(color)
        // The click listener and visibility are set whether or not the button is enabled.
        b.setOnClickListener(ServiceInfoClickListener(context, item, serviceName))
        b.setVisibility(View.VISIBLE)
    }

    fun setUsingSelectionFrame(on: Boolean) {
        // The padding applies at once, but the selection drawing reads this flag only on the next
        // edit-mode emission.
        selectionFrameOn = on
        val padding = if (on) (2 * DisplayUtils.DP).toInt() else 0
        // Padding makes room for the selection frame drawn around the thumbnail
        findViewById<View>(R.id.thumbnail_frame)
            .setPadding(padding, padding, padding, padding)
    }

    private inner class ThumbnailSelectionUpdater : (Boolean) -> Unit {
        override fun invoke(isChecked: Boolean) {
            val thumbnail = findViewById<ImageView>(R.id.thumbnail)
            val frame = findViewById<View>(R.id.thumbnail_frame)

            // With the frame on, checked items get the selected background plus a grey multiply
            // tint, and unchecked clears both. With the frame off only the tint changes, so a
            // background set earlier stays.
            if (selectionFrameOn) {
                if (isChecked) {
                    frame.background =
                        ContextCompat.getDrawable(
                            context,
                            R.drawable.downloaded_publication_bg_selected
                        )
                    thumbnail.setColorFilter(
                        ColorTint.tint(
                            ContextCompat.getColor(
                                getContext(),
                                R.color.grey_3
                            )
                        ), PorterDuff.Mode.MULTIPLY
                    )
                } else {
                    frame.background = null
                    thumbnail.clearColorFilter()
                }
            } else {
                if (isChecked) {
                    thumbnail.setColorFilter(
                        ColorTint.tint(
                            ContextCompat.getColor(
                                context,
                                R.color.pressreader_main_green
                            )
                        ), PorterDuff.Mode.MULTIPLY
                    )
                } else {
                    thumbnail.clearColorFilter()
                }
            }
        }
    }

    private inner class ListenButtonUpdater(
        private val model: NewspaperItem2,
        private val cell: LibraryItemCell
    ) : (LibraryItemState.LibraryItemType) -> Unit {

        /**
         * Each state change re-runs refresh and rebinds the listen button, which re-evaluates its
         * enabled state and color against the service lookup.
         */
        override fun invoke(state: LibraryItemState.LibraryItemType) {
            refresh(model)

            val ref = cell
            bindListenButton(findViewById(R.id.item_listen), ref.newspaper)
        }
    }

    companion object {
        private const val defaultValue = 0
    }
}
