/*
 * Sends purchase and web page requests to an in-app web viewer fragment rather than the base
 * navigator's screens. openPaymentOptions reads the issue result from the bundle, looks up the
 * newspaper in the catalog, and builds a store purchase path from the provider id, cid, issue date
 * and buy token. launchExternalWebViewer finds the router for a context and forwards to
 * openWebPage, so external links also open inside the app.
 */
package app.navigation2

import android.content.Context
import android.os.Bundle
import app.config2.AppConfig
import app.catalog.db.NewspaperCatalogDao
import app.fragments.FragmentFactory
import androidx.core.os.bundleOf
import com.evsanor.pressreader.android.core.GetIssuesResponse
import com.evsanor.pressreader.android.core.RouterFragment
import com.evsanor.pressreader.android.core.ServiceManager
import com.evsanor.pressreader.android.core.ServiceReachability
import com.evsanor.pressreader.android.oem.fragment.kym.KymWebViewerFragment
import dalsanor.TokenService
import java.net.URLEncoder
import java.nio.charset.StandardCharsets
import java.text.SimpleDateFormat
import java.util.Locale

class KymPurchaseNavigation(
    context: Context,
    appConfiguration: AppConfig,
    private val tokenService: TokenService,
    private val newspaperProvider: NewspaperCatalogDao,
    serviceManager: ServiceManager,
    serviceReachability: ServiceReachability,
    fragmentFactory: FragmentFactory,
) : AppNavigator(context, appConfiguration, serviceManager,serviceReachability, fragmentFactory) {

    override fun openPaymentOptions(fragment: RouterFragment?, bundle: Bundle?) {
        // The caller must store the issues response under this key; if it is absent, cid and date
        // below are null.
        val getIssuesResponse: GetIssuesResponse? = bundle?.getParcelable("get_issues_result")
        val authToken = tokenService.getToken(TokenService.Kind.BUY)
        val bundleArgs = Bundle()
        val cid = getIssuesResponse?.cid
        // The catalog entry for the issue's cid supplies the ids that decide the provider segment
        // of the path.
        val s = newspaperProvider.findByCid(null, cid)
        // Prefer the source id, then the original cid, then the issue's cid
        val providerId = s.sourceId
            ?: s.originalCid
            ?: cid
        // Formats the issue date as eight digits, year then month then day; Locale.US keeps the
        // digits ASCII whatever the device locale.
        val date = getIssuesResponse?.date
            ?.let {
                SimpleDateFormat("yyyyMMdd", Locale.US).format(it)
            }
        // The token is URL-encoded as UTF-8 so that slashes or plus signs in it cannot break the
        // path segment it fills.
        bundleArgs.putString(
            "WEB_URL",
            "https://www.store.example/appInterface/appPurchase/$providerId/$cid/$date/${
                URLEncoder.encode(
                    authToken,
                    StandardCharsets.UTF_8.toString()
                )
            }"
        )
        // Nothing opens when no router fragment is given.
        fragment?.addFragmentIfAdded(KymWebViewerFragment(bundleArgs))
    }

    override fun launchExternalWebViewer(context: Context?, url: String?) {
        val fragment = findRouter(context)
        val bundle = bundleOf("WEB_URL" to url)
        openWebPage(fragment, bundle)
    }

    override fun openWebPage(fragment: RouterFragment?, extras: Bundle?) {
        fragment?.addFragmentIfAdded(KymWebViewerFragment(extras))
    }
}
