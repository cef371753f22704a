/*
 * Holds the payment screen's view state: loaded payment data, landing step, thumbnail and dialog,
 * all empty by default.
 */
package app.di

import android.graphics.Bitmap
import app.contract.ViewState
import app.ui4.DialogBase
import app.ui4.Resource

data class State(
    val paymentData: Resource<payment.PaymentData> = Resource.EmptyResource(),
    val paymentContentType: payment.LandingStep? = null,
    val singleIssueThumbnail: Bitmap? = null,
    val actionState: DialogBase? = null
) : ViewState
