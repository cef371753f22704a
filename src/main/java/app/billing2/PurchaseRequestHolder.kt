/*
 * Holds a PushClient for purchase requests and does nothing else with it.
 */
package app.billing2

import app.network.executor.PushClient

class PurchaseRequestHolder(val requestHelper: PushClient)
