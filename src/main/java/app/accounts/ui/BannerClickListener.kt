/*
 * Forwards a tap on the banner row to the banner delegate's listener, if one is set at that
 * moment.
 */
package app.accounts.ui

import android.view.View

internal class BannerClickListener(private val premiumBannerDelegate: PremiumBannerDelegate) : View.OnClickListener {

    override fun onClick(v: View) {
        premiumBannerDelegate.listener?.onBannerClicked()
    }
}
