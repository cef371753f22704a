/*
 * Cover cell for one Issue whose bind either asks the router to open that issue or falls back to
 * the parent's rounded-cover binding. The choice is fixed by openInViewer at construction. When
 * openInViewer is set, the parent's bind is skipped entirely. autoOpen is passed through to the
 * router unchanged.
 */
package app.cover.cell

import android.content.Context
import android.view.View
import app.di2.AppComponent2 as AppComponent
import app.navigation.AppNavigator
import app.publications4.PublicationViewModel
import com.evsanor.pressreader.android.core.catalog.Issue
import io.reactivex.disposables.CompositeDisposable
import java.text.SimpleDateFormat
import java.util.Locale

class NewspaperCoverCell(private val openInViewer: Boolean, val viewModel: PublicationViewModel, val newspaperFull: Issue, subscription: CompositeDisposable, baseUrl: String, width: Int, height: Int, autoDownloadEnabled: Boolean, showServiceName: Boolean, private val autoOpen: Boolean) : RoundedCoverCell(newspaperFull, subscription, baseUrl, width, height, autoDownloadEnabled, showServiceName) {

    override fun bind(context: Context, view: View, autoDownloadEnabled: Boolean) {
        if (openInViewer) {
            // The issue date is formatted as yyyyMMdd with Locale.US, so the digits stay ASCII on
            // any device locale. A null date or missing service passes null.
            AppComponent.instance.router.openNewOrder(
                    AppNavigator.findActivity(context),
                    newspaperFull.cid,
                    viewModel.findService()?.name,
                    newspaperFull.issueDate?.let { SimpleDateFormat("yyyyMMdd", Locale.US).format(it) }, false,
                    -1,
                    null, true,
                    autoOpen
            )
        } else {
            super.bind(context, view, autoDownloadEnabled)
        }
    }
}
