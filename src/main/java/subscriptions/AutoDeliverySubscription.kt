/*
 * Immutable record of one auto-delivery subscription with value-based equality.
 */
package subscriptions

data class AutoDeliverySubscription (
  val id: Long,
  val serviceName: String,
  val cid: String,
  val title: String,
  val country: String,
  val language: String)
