/*
 * Routes a click to one of several actions chosen by an integer kind fixed at construction,
 * casting the stored target to the type that kind expects. Kind 0 dismisses a push-notification
 * dialog, 1 posts a text-view request to a page toolbar, 2 asks a bundle list callback to refresh
 * the catalog, and 3 opens a translation popup at an article's badge. Any other value sends back
 * navigation to a settings fragment's router. A target whose type does not match its kind throws
 * ClassCastException on the first click, not at construction.
 */
package app.ui

import android.view.View
import app.analytics4.AnalyticsTracker
import app.article.TranslatedPopup
import app.article.ViewMode
import bundlelist.BundleAdapterData
import app.download2.TranslationLanguages
import app.article4.ArticleViewMode
import app.settings.ui.SettingsFragment
import app.di2.AppComponent2
import app.events.ContentTypes
import com.evsanor.gazette.android.R
import com.evsanor.pressreader.android.newspaperview.PageViewToolbar
import com.evsanor.pressreader.android.reading.nativeflow.ArticleDetailsListener
import com.evsanor.pressreader.android.reading.nativeflow.ArticleDetailsView
import com.evsanor.pressreader.android.reading.nativeflow.TranslationBadgeView
import androidx.appcompat.view.ContextThemeWrapper
import java.util.Locale

class ClickDispatcher : android.view.View.OnClickListener {

    private val target: Any
    private val kind: Int

    override fun onClick(v: View?) {

        when (this.kind) {
            0 -> {
                (this.target as PushNotificationsDialog).dismiss()
            }
            1 -> {
                val view = (this.target as PageViewToolbar)
                view.postAction(ContentTypes.ContentType.TextView, null)
            }
            2 -> {
                val view = (this.target as BundleAdapterData)
                view.callback?.refreshCatalog()
            }
            3 -> {
                val view = (this.target as ArticleDetailsView)
                val translationBadge = view.translationBadge
                // The popup appears only when the translation feature is enabled; otherwise this
                // click does nothing.
                if (AppComponent2.getInstance().appConfiguration.features.translationEnabled) {
                    val appearance = ContextThemeWrapper(view.context, R.style.Theme_Pressreader_Base_DayNight)
                    // Builds a language from the article's ISO code, named with that locale's
                    // display name in the default locale, with null as its third value.
                    val translateToLanguage = TranslationLanguages.Language(
                        view.article.languageIso,
                        Locale(view.article.languageIso).displayName,
                        null
                    )
                    val translateFromLanguage = view.translationLanguage

                    // The popup is told the article is already translated when the badge shows
                    // automatic translation or the article is in text view mode.
                    val isTranslated =
                        translationBadge.mode == TranslationBadgeView.Mode.AUTO_TRANSLATION || view.articleMode == ArticleViewMode.TextView


                    val articleTranslationDialog = TranslatedPopup(appearance)


                    val viewMode = ViewMode.ARTICLE_DETAILS
                    val eventInfo = AnalyticsTracker.FlowType.DOWNLOADED_ARTICLE

                    val buttonListener = ArticleDetailsListener(view)


                    articleTranslationDialog.bind(
                        translateToLanguage,
                        translateFromLanguage,
                        viewMode,
                        eventInfo,
                        isTranslated,
                        buttonListener
                    )
                    articleTranslationDialog.showAtBadge(translationBadge)
                }
            }
            else -> {
                val view = (this.target as SettingsFragment)
                view.routerFragment?.handleBack()
            }
        }
    }

    constructor(target: Any, kind: Int) {
        this.target = target
        this.kind = kind
    }
}
