/*
 * Kind 0 puts the home screen into publication editing. It sets the EditPublications UI state,
 * marks the panel opened and replaces the panel subscriptions with one that refreshes on
 * PublicationsChanged. Throttling passes only the last event of each one-second window. Any other
 * kind shows an OptionsDialog in the tools block's context.
 */
package app.home2

import android.view.View
import dialogs.OptionsDialog
import app.events.PublicationsChanged
import app.home.HubViewModel
import app.home.UiState
import app.rx2.EventBus
import com.evsanor.pressreader.android.reading.nativeflow.views.ArticleToolsBlock
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import java.util.concurrent.TimeUnit

class ToolsOrStartClickListener(private val kind: Int, private val target: Any) : View.OnClickListener {
    override fun onClick(v: View?) {
        when(kind) {
            0 -> {
                val b = target as HomeFragment
                with(b.viewModel) {
                    uiStateLiveData.setValue(UiState.EditPublications())
                    panelState = HubViewModel.PanelState.Opened
                    // Clearing first drops earlier panel subscriptions, including a delayed reset
                    // that FeedFragment.onActivityResult may have queued.
                    panelDisposables.clear()
                    panelDisposables.add(EventBus.instance.ofType(PublicationsChanged::class.java)
                        .throttleLast(1L, TimeUnit.SECONDS)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe { refresh() })
                }
            }
            else -> {
                val b = target as ArticleToolsBlock
                OptionsDialog(b.context).show()
            }
        }
    }
}
