/*
 * Rx Action whose action code selects the work. With 0 it asks Main's view model for the next
 * destination; otherwise it opens the gift shown in a SharedGiftView and updates that view's
 * buttons.
 */
package app.startup

import android.view.View
import com.evsanor.gazette.android.R
import com.evsanor.pressreader.android.oem.Main
import consumers.GiftResultConsumer
import app.di2.AppComponent2 as AppContext
import io.reactivex.functions.Action
import gifts.SharedGiftView
import io.reactivex.android.schedulers.AndroidSchedulers

class MainRunnable (@JvmField val target: Any, @JvmField val action: Int) : Action {
    override fun run() {
        when (action) {
            0 -> {
                val main = target as Main
                // A finishing activity skips the request, so no navigation starts from a closing
                // screen.
                if (!main.isFinishing) {
                    main.viewModel.onDestinationRequested(SplashListenerAdapter(main.viewModel))
                }
            }
            else -> {
                val o = target as SharedGiftView
                o.sharedGift.isOpened = true
                // The subscription is added to the view's disposable, so disposing that container
                // cancels the load; results arrive on the main thread.
                o.disposable.add(AppContext.getInstance().giftService.loadGift(o.sharedGift.newspaper.cid)
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(GiftResultConsumer(o, 2)))
                o.openIssueButton.visibility = View.GONE
                o.sharePreviewButton.setText(R.string.menu_issue_open)
                o.loadGiftLink()
                // The listener is notified only when both the listener and the gift's newspaper
                // are non-null.
                o.listener?.let { listener ->
                    o.sharedGift.newspaper?.let { listener.onIssueOpened(it) }
                }
            }
        }

    }
}
