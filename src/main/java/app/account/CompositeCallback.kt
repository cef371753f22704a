package app.account

import billing.BillingService
import billing.PurchasesQueryListener
import bottomsheet.BottomSheetStateListener
import com.evsanor.pressreader.android.reading.nativeflow.ArticleDetailsView
import com.evsanor.pressreader.android.view.ParallaxOverScrollView
import app.ui4.OrderHelper

/** Shared callback object; the interface in use decides what the target is cast to. */
class CompositeCallback(@JvmField val target: Any) : io.reactivex.functions.BiFunction<Any, Any, kotlin.Pair<Any?, Any?>>, BottomSheetStateListener, OrderHelper.ResultCallback, io.reactivex.SingleOnSubscribe<Any?> {
    /**
     * Target must be a two-argument function returning a Pair.
     */
    override fun apply(p0: Any, p1: Any) = (target as kotlin.jvm.functions.Function2<Any, Any, kotlin.Pair<Any?, Any?>>)(p0, p1)
    /**
     * State 5 closes the details view that holds the scroller; other states, collapse (4)
     * included, are ignored, the details view having no collapse listener.
     */
    override fun onStateChanged(p0: Int): Unit = with(target as ParallaxOverScrollView) {
        if (p0 == 5) {
            // Nothing happens while no scroll listener is set.
            scrollListener?.let { (generateSequence(parent) { it.parent }.firstOrNull { it is ArticleDetailsView } as ArticleDetailsView?)?.close() }
        }
    }
    /**
     * The target action runs only when the permission is granted.
     */
    override fun onResult(p0: Boolean) = run {
        if (p0) {
            (target as kotlin.jvm.functions.Function0<kotlin.Unit>).invoke()
        }
    }

    /**
     * Queries purchases of type "inapp" and hands the emitter to PurchasesCallback.
     */
    override fun subscribe(p0: io.reactivex.SingleEmitter<Any?>) {
        with(target as BillingService) {
            val builder = com.android.billingclient.api.QueryPurchasesParams.newBuilder()
            builder.setProductType("inapp")
            client.queryPurchasesAsync(builder.build(), PurchasesQueryListener(this, p0 as io.reactivex.SingleEmitter<List<com.android.billingclient.api.Purchase>>))
        }
    }
}
