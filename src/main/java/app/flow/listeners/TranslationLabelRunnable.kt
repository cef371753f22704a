/*
 * Performs one of two UI updates, with mode deciding how target and argument are cast. Mode 0
 * makes a FlowFragment's translation disclaimer visible, fills in its text and, when needed, lifts
 * it above the bottom bar. Other modes show a possibly null message in a WebViewDialog.
 */
package app.flow.listeners

import android.view.View
import android.widget.TextView
import app.di2.AppComponent2 as AppComponent
import display.DisplayUtils
import app.download2.TranslationLanguages.Language
import app.webview.WebViewDialog
import com.evsanor.gazette.android.R
import com.evsanor.pressreader.android.flow.base.FlowFragment
import java.util.Locale

// mode 0: shows the "translated into" label of a FlowFragment, otherwise shows a message in a dialog
class TranslationLabelRunnable(val target: Any?, val argument: Any?, val mode: Int) : Runnable {

    override fun run() {
        when (mode) {
            0 -> {
                val flowFragment = target as FlowFragment
                val language = argument as Language
                flowFragment.translationDisclaimer.visibility = View.VISIBLE
                // The text names the target language in the device's default locale, e.g. code
                // "de" appears as "German" under an English locale.
                val root = flowFragment.requireView()
                (root.findViewById<View>(R.id.tv_translated_into) as TextView).text = AppComponent.getInstance().appContext.getString(R.string.translated_into, Locale(language.code).getDisplayLanguage(Locale.getDefault()))
                // A hidden bottom bar leaves both translations unchanged.
                if (flowFragment.bottomBar.visibility == View.VISIBLE) {
                    // place the label above the visible bottom bar
                    val marginDp = 4
                    val measured = flowFragment.translationDisclaimer
                    var translatable: View = measured
                    // The label is lifted by the bar height minus 4 dp, e.g. a 150 px bar at
                    // density 2.0 gives a translationY of -142, so the label overlaps the bar's
                    // top by 8 px. The bar's own translation is then reset to 0.
                    translatable.translationY = (-(flowFragment.bottomBar.height - (marginDp * DisplayUtils.density).toInt())).toFloat()
                    translatable = flowFragment.bottomBar
                    translatable.translationY = 0.0f
                }
            }

            else -> {
                val dialog = target as WebViewDialog
                val message = argument as String?
                if (!dialog.dismissed) {
                    // A null message is shown as an empty string, and a dialog already dismissed
                    // gets nothing.
                    dialog.showMessage(message ?: "")
                }
            }
        }
    }
}
