/*
 * newInstance packs the configured URL, the customer_service title resource and the online flag
 * into the arguments bundle given to the WebViewerFragment constructor; nothing else is added.
 */
package app.support

import android.os.Bundle
import androidx.core.os.bundleOf
import app.articledetails.WebViewerFragment
import app.di2.AppComponent2
import com.evsanor.gazette.android.R

/**
 * The customer service screen: the configured customer service web page under its own title.
 */
class CustomerServiceFragment : WebViewerFragment {
    /**
     * The platform recreates fragments through a public no-argument constructor.
     */
    constructor() : super()
    constructor(args: Bundle?) : super(args)

    companion object {
        // The URL is read from the configuration on every call, so a changed setting applies to
        // the next screen opened.
        @JvmStatic
        fun newInstance(isOnline: Boolean): CustomerServiceFragment = CustomerServiceFragment(
            bundleOf(
                WebViewerFragment.EXTRA_URL to AppComponent2.getInstance().appConfiguration.settingsOption.customerServiceUrl,
                WebViewerFragment.EXTRA_TITLE_ID to R.string.customer_service,
                "isOnline" to isOnline
            )
        )
    }
}
