/*
 * RxJava Action that runs one task, chosen by id, on its payload. Id 0 counts down a latch, 1
 * calls resolve1 when isHijacked is true, 2 refreshes a BundlePaymentViewModel, and any other id
 * loads thumbnail URLs into a SearchViewModel. The payload must fit the cast for its id.
 */
package app.ui4

import app.api.ImageUrlProvider
import app.api.SecureHostResolver
import app.billing3.BundlePaymentViewModel
import app.di2.AppComponent2
import app.publications4.SearchViewModel
import java.util.concurrent.CountDownLatch
import io.reactivex.functions.Action

internal class TaskRunnable(val payload: Any?, val taskId: Int) : Action {

    override fun run() {
        when (taskId) {
            0 -> {
                val latch = payload as CountDownLatch
                latch.countDown()
            }

            1 -> {
                val secureHostResolver = payload as SecureHostResolver
                if (secureHostResolver.isHijacked()) {
                    secureHostResolver.resolve1()
                }
            }

            2 -> {
                val viewModel = payload as BundlePaymentViewModel
                viewModel.refresh()
            }

            else -> {
                val viewModel = payload as SearchViewModel
                AppComponent2.instance.serviceManager.currentService?.let {
                    // blockingGet waits on the calling thread for the single result; with no
                    // current service, currentQuery is left unchanged.
                    viewModel.currentQuery = ImageUrlProvider.getThumbnailUrls(it).blockingGet()
                }
            }
        }
    }
}
