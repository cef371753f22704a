/*
 * Starts loading an interest cell's cover once the cell is laid out. The first pre-draw pass
 * unregisters the listener, checks that the cell still holds its position tag and retags it with
 * the interest hash. If an image id exists, it maps the first app config through a CoverUrlBuilder
 * sized to the cell width, delivers the result on the main thread to an InterestCellCallback, and
 * tracks the subscription in the presenter's disposables.
 */
package app.publications.helpers

import android.view.ViewTreeObserver
import app.api.MappingFunction
import app.model.AppConfig
import app.publication.CoverUrlBuilder
import app.publication.Interest
import com.evsanor.pressreader.android.core.analytics.customprofiles.ActionConsumer
import com.evsanor.pressreader.android.publications.view.ImageLoaderHost
import com.evsanor.pressreader.android.publications.view.InterestCellCallback
import com.evsanor.pressreader.android.publications.view.SearchResultsInterestCell

class SearchResultsInterestPreDrawListener(
    private val cell: SearchResultsInterestCell,
    private val position: Int,
    private val presenter: ImageLoaderHost,
    private val interest: Interest,
) : ViewTreeObserver.OnPreDrawListener {

    override fun onPreDraw(): Boolean {
        // Removing itself first makes this a one-shot listener, even when the load is skipped.
        cell.viewTreeObserver.removeOnPreDrawListener(this)
        if (cell.tag == position) {
            val tag = interest.hashCode()
            cell.tag = tag
            if (interest.imageId != null) {
                // Pre-draw runs after layout, so the cell's measured width is available here.
                val desiredWidth = cell.width
                val disposables = presenter.disposables
                val configSubject = AppConfig.getConfigSubject()
                // Only the first config emission is used; a stream that completes empty ends in an
                // error instead of waiting.
                val first = configSubject.firstOrError()
                val builder = CoverUrlBuilder(interest, desiredWidth)
                val mapped = io.reactivex.internal.operators.single.SingleMap(first, MappingFunction(builder, 1))
                    .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                val observer = io.reactivex.internal.observers.ConsumerSingleObserver<Any>(
                    ActionConsumer<Any>(
                        InterestCellCallback(
                            cell,
                            tag,
                            presenter,
                            desiredWidth
                        ), 1
                    ),
                    io.reactivex.internal.functions.Functions.ON_ERROR_MISSING
                )
                mapped.subscribe(observer)
                disposables.add(observer)
            }
        }
        // Returning true lets the current draw go ahead.
        return true
    }
}
