/*
 * Holds a PushClient; the general info provider is a constructor argument only and is not stored.
 */
package app.billing2

import app.network.executor.PushClient
import app.text.GeneralInfoProvider

class ReceiptSyncStarter(
    val requestHelper: PushClient,
    generalInfo: GeneralInfoProvider
)
