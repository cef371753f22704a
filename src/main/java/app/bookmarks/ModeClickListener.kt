package app.bookmarks

import android.view.View
import com.evsanor.gazette.android.R
import com.evsanor.pressreader.android.oem.fragment.kym.KymWebViewerFragment
import app.articledetails.BaseController
import app.autotranslate.settings.AutoTranslateSettingsFragment

/**
 * The mode picks the action and the required type of target: 0 needs a ReadingController, 1 a
 * KymWebViewerFragment, any other value an AutoTranslateSettingsFragment, else the cast throws.
 */
class ModeClickListener(val target: BaseController, val mode: Int) : View.OnClickListener {
    override fun onClick(v: View?) {
        when (mode) {
            0 -> (target as ReadingController).onBackClick()
            1 -> KymWebViewerFragment.goBackInWebView(target as KymWebViewerFragment, v)
            else -> {
                val fragment = target as AutoTranslateSettingsFragment
                fragment.showAlertDialog(
                    fragment.getString(R.string.translation_disclaimer_title),
                    fragment.getString(R.string.translation_disclaimer)
                )
            }
        }
    }
}
