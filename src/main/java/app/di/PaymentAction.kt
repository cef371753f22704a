/*
 * Wraps a payment request so it can be sent as a screen effect.
 */
package app.di

import app.contract.MarkerContract
import payment.PaymentActionRequest

data class PaymentAction(val paymentActionRequest: PaymentActionRequest) : MarkerContract
