/*
 * One adapter that serves four callback interfaces over a single untyped target. Each callback
 * casts target to the type it needs, so an instance works only for the interface that matches its
 * target; any other pairing fails with ClassCastException.
 */
package app.purchase2

import androidx.appcompat.app.AppCompatActivity
import app.purchase.PaymentOptionsFragment
import com.evsanor.pressreader.android.reading.nativeflow.ArticleDetailsView
import com.evsanor.pressreader.android.reading.nativeflow.model.HomeFeedSection
import com.evsanor.pressreader.android.reading.nativeflow.views.TagsPanel
import app.rx2.EventBus
import app.listeners.IdleTimeoutActivity
import ub.Change
import ub.Combiner
import app.article5.Tag
import app.ui4.OrderHelper
import app.library.actions.NewspaperOpener

class PurchaseCallback(val target: Any) :
    Combiner, io.reactivex.functions.BiFunction<Any?, Any?, String?>, OrderHelper.ResultCallback, TagsPanel.OnTagClickListener {
    /**
     * Hands the pair to invokeChecked, which rejects a null target, first or second before calling
     * the target function; the result is cast to String?.
     */
    override fun apply(first: Any?, second: Any?): String? {
        return PurchaseHelpers.invokeChecked(target as Function2<Any?, Any?, Any?>, "\$tmp0", first, "p0", second, "p1", first, second) as String?
    }

    /**
     * Does nothing on failure. On success it logs the issue, posts a ServiceIssue on the EventBus
     * and opens the issue locally if it is already downloaded. Only then does it finish with
     * RESULT_OK.
     */
    override fun onResult(success: Boolean) {
        val fragment = target as PaymentOptionsFragment
        if (success) {
            val tree = timber.log.Timber.Forest
            val builder = LogHelpers.taggedBuilder(tree, "Payment", "item purchased: ")
            val messageBuilder = builder.append(fragment.issuesResponse?.issueTitle).append(' ')
            tree.e(messageBuilder.append(fragment.issuesResponse?.date).toString())
            val response = fragment.issuesResponse
            val serviceIssue = OrderHelper.ServiceIssue(response?.service, response?.cid)
            EventBus.instance.post(serviceIssue)
            if (fragment.issuesResponse?.isDownloaded == true) {
                NewspaperOpener.openLocalNewspaper(
                    fragment.activity as IdleTimeoutActivity?, fragment.issuesResponse?.cid, fragment.issuesResponse?.date)
            }
            fragment.finishWithResult(AppCompatActivity.RESULT_OK, null)
        }
    }

    override fun handleCallback(change: Change) {
        bo.app.t1_2.b(target as bo.app.t1_2?, change)
    }

    /**
     * Wraps the clicked tag in a HomeFeedSection for the article listener.
     */
    override fun onTagClick(tag: Tag) {
        (target as ArticleDetailsView).articleListener.accept(HomeFeedSection(tag))
    }
}
