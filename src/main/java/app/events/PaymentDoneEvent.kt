package app.events

/**
 * Event telling that the server took a store purchase (its receipt is processed), so screens
 * showing access or balances reload.
 */
class PaymentDoneEvent
