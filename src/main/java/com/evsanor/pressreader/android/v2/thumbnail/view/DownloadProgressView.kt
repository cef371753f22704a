/*
 * Shows a download-state icon with an optional progress bar for one ItemStateHolder. bindModel
 * swaps the model, drops old subscriptions and subscribes to its stateSubject if the view is
 * already attached. Otherwise onAttachedToWindow subscribes, and onDetachedFromWindow clears the
 * subscriptions. StateUpdater handles each emission on the main thread: it resizes the icon, picks
 * its drawable from sync, sample, book and download status, and tints it. Tapping the icon passes
 * the current model and its state to the model's onClick.
 */
package com.evsanor.pressreader.android.v2.thumbnail.view

import android.annotation.SuppressLint
import android.app.Activity
import app.navigation.AppNavigator
import android.content.Context
import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.ProgressBar
import androidx.annotation.ColorRes
import androidx.core.content.ContextCompat
import androidx.core.view.ViewCompat
import app.library.cells.ItemStateHolder
import com.evsanor.gazette.android.R
import com.evsanor.pressreader.android.core.catalog.books.data.model.Book
import com.evsanor.pressreader.android.thumbnail.NewspaperDownloadProgress.DownloadState
import display.DisplayUtils
import app.library2.LibraryItem
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable

class DownloadProgressView constructor(context: Context, attrs: AttributeSet?) :
    FrameLayout(context, attrs) {

    companion object {
        /**
         * Sizes are dp values multiplied by DisplayUtils.DP. The icon's width is size minus
         * baseOffset and its height is size, so downloading gives 16 by 40 dp and idle gives 24 by
         * 48 dp.
         */
        private val baseOffset = (24 * DisplayUtils.DP).toInt()
        @JvmField
        val downloadingSize = (16 * DisplayUtils.DP).toInt() + baseOffset

        @JvmField
        val idleSize = (24 * DisplayUtils.DP).toInt() + baseOffset
    }

    private lateinit var progressBar: ProgressBar
    private lateinit var stateIcon: ImageView
    @JvmField
    var model: ItemStateHolder? = null
    private val disposables = CompositeDisposable()

    @ColorRes
    var buttonColor = R.color.colorTextSecondary

    init {
        LayoutInflater.from(context).inflate(R.layout.download_progress, this)
        progressBar = findViewById(R.id.item_download_progress)
        stateIcon = findViewById(R.id.item_state)
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        updateState()
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        disposables.clear()
    }

    @SuppressLint("CheckResult")
    fun bindModel(model: ItemStateHolder) {
        // Clearing first drops the previous model's subscriptions, so its emissions can no longer
        // redraw this view.
        this.model = null
        disposables.clear()
        this.model = model
        // The listener reads this.model when tapped, so it acts on the model bound at that moment
        // rather than the one bound here.
        stateIcon.setOnClickListener { v -> this.model?.let { it.onClick(AppNavigator.findActivity<Activity>(v.context)!!, v, it.currentState()) } }
        // When the view is detached, subscribing waits for onAttachedToWindow, which calls
        // updateState.
        if (ViewCompat.isAttachedToWindow(this)) {
            updateState()
        }
    }

    @SuppressLint("CheckResult")
    fun updateState() {
        val model = model ?: return
        disposables.add(
            model.stateSubject
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(StateUpdater())
        )
    }

    private inner class StateUpdater : (ItemStateHolder.State) -> Unit {
        override fun invoke(update: ItemStateHolder.State) {
            val ItemStateHolder = model ?: return
            val state = update.status
            val canDownload = update.isSample
            val isProgressVisible = (state == DownloadState.Downloading)
            progressBar.visibility = if (isProgressVisible) View.VISIBLE else View.GONE
            val size = if (isProgressVisible) downloadingSize else idleSize
            val sizeParams = stateIcon.layoutParams
            sizeParams.width = size - baseOffset
            sizeParams.height = size
            stateIcon.layoutParams = sizeParams
            val isBook = ItemStateHolder.newspaper is Book
            val isUnsynced = (ItemStateHolder.newspaper as? LibraryItem)?.isSyncPending ?: false
            // Checks run in priority order. A pending sync shows the lock even while downloading,
            // and a sample book shows the cloud. An error shows the check for books and the
            // renew-error icon for everything else.
            if (isUnsynced) {
                stateIcon.setImageResource(R.drawable.ic_lock_filled_24dp)
            } else if (canDownload && isBook) {
                stateIcon.setImageResource(R.drawable.ic_download_cloud)
            } else if (state == DownloadState.Error) {
                if (isBook) {
                    stateIcon.setImageResource(R.drawable.ic_check_filled)
                } else {
                    stateIcon.setImageResource(R.drawable.ic_renew_error)
                }
            } else if (state == DownloadState.Cloud) {
                stateIcon.setImageResource(R.drawable.ic_download_cloud)
            } else if (state == DownloadState.Ready) {
                stateIcon.setImageResource(R.drawable.ic_check_filled)
            } else if (isProgressVisible) {
                stateIcon.setImageResource(R.drawable.ic_stop_white_24dp)
                // Progress comes from the holder's downloadProgress, not from the emitted update.
                progressBar.progress = ItemStateHolder.downloadProgress
            } else {
                stateIcon.setImageResource(R.drawable.ic_download)
            }
            // A book in error is tinted like a ready item, while other errors get colorError. A
            // ready item that is unsynced or a sample falls through to buttonColor.
            @ColorRes val colorRes =
                if (state == DownloadState.Ready && !isUnsynced && !canDownload) {
                    R.color.colorPrimary
                } else if (isBook && state == DownloadState.Error) {
                    R.color.colorPrimary
                } else if (state == DownloadState.Error) {
                    R.color.colorError
                } else {
                    buttonColor
                }
            val color = ContextCompat.getColor(context, colorRes)
            stateIcon.setColorFilter(PorterDuffColorFilter(color, PorterDuff.Mode.SRC_IN))
        }
    }
}
