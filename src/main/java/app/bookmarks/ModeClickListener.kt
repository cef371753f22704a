package app.bookmarks

import android.view.View
import com.evsanor.gazette.android.R
import com.evsanor.pressreader.android.oem.fragment.kym.KymWebViewerFragment
import app.articledetails.BaseController
import com.evsanor.pressreader.android.flow.base.FlowFragment
import app.autotranslate.settings.AutoTranslateSettingsFragment

/**
 * The mode picks the action and the required type of target: 0 needs a FlowFragment, 1 a
 * KymWebViewerFragment, any other value an AutoTranslateSettingsFragment, else the cast throws.
 */
class ModeClickListener(val target: BaseController, val mode: Int) : View.OnClickListener {
    override fun onClick(v: View) {
        when (mode) {
            0 -> (target as FlowFragment).internalListener?.onBackClicked()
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
