/*
 * Routes a click by kind: 0 recolors the navigation tabs and posts a page-view action, and any
 * other value reloads the publication catalog.
 */
package com.evsanor.pressreader.android.newspaperview

import android.view.View
import app.events.ContentTypes.ContentType
import app.publications3.PublicationsFragment
import app.onboarding.SearchScope
import app.publications2.FeedViewModel
import app.di2.AppComponent2 as AppComponent
import app.catalog.CatalogCache

class ViewModeClickListener(
	val owner: Any,
	val kind: Int
): View.OnClickListener {
	override fun onClick(p0: View?) {
		when (kind) {
			0 -> {
                val target = owner as NewspaperViewNavigationPanel
                target.updateTabColors(true)
                target.postActionEvent(ContentType.PageView)
            }
			else -> {
                val target = owner as PublicationsFragment
                (target.viewModel as FeedViewModel).run {
                    // The reload runs only in the plain Publications scope; other scopes ignore
                    // the click. Catalogs are reset, the current service's catalog is fetched or
                    // created, then content loads.
                    if (screen.value == SearchScope.Publications) {
                        resetCatalogs()
                        CatalogCache.getOrCreateCatalog(AppComponent.getInstance().getServiceManager().currentService, true)
                        loadContent()
                    }
                }
            }
		}
	}
}
