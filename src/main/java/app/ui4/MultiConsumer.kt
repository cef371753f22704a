/*
 * Consumes an RxJava value and routes it by type code. Code 0 reports a failed order to an
 * OrderHelper, 1 clears an IssueDownloadController's masthead job, 2 forwards the value to a
 * lambda, and any other code applies an optional issue's archive flag to a CatalogController. Each
 * branch casts both the stored consumer and the received value, so their types must fit the code.
 */
package app.ui4

import app.articlepreview.CatalogController
import app.library2.IssueDownloadController
import com.evsanor.pressreader.android.core.catalog.Issue
import com.evsanor.pressreader.android.core.net.exception.ResponseException
import io.reactivex.functions.Consumer

class MultiConsumer(val consumer: Any?, val typeCode: Int) : Consumer<Any?> {

    override fun accept(p0: Any?) {
        when (typeCode) {
            0 -> { // 0 is consumer OrderHelper
                val consumer = consumer as OrderHelper
                val thr = p0 as Throwable?

                if (thr is ResponseException) {
                    consumer.handleOrderResult(null, thr)
                } else {
                    consumer.handleOrderResult(null, null)
                }
            }
            1 -> { // 1 is consumer ItemDownloader
                val consumer = consumer as IssueDownloadController
                consumer.whiteMastheadJob.set(null)
            }
            2 -> { // 2 is consumer by lambda
                val consumer = consumer as ((p0: Any?) -> Unit)
                consumer.invoke(p0)
            }
            else -> { // otherwise the consumer is a CatalogController receiving an optional issue
                val consumer = consumer as CatalogController
                val optIssue = p0 as Optional<Issue?>
                val issue = optIssue.value

                // An empty optional leaves the controller's state and archive flag untouched.
                if (issue != null) {
                    consumer.state.isArchive = issue.isArchive
                    consumer.setArchived(issue.isArchive)
                    consumer.refreshState()
                }
            }
        }

    }
}
