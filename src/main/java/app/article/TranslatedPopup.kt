/*
 * Shows a transparent, focusable popup that states the language an article was translated into and
 * offers an auto-translation switch for one language pair. The constructor inflates the layout,
 * sizes the window and looks up the child views once. bind then fills those views for a from/to
 * pair and a view mode, reading the controller's auto-translation repository through the app
 * component, and attaches the click and switch listeners. showAtBadge opens the window over a
 * translation badge. Call bind before showing the popup, because until then the text is empty and
 * no listeners are attached.
 */
package app.article

import android.content.Context
import android.graphics.drawable.ColorDrawable
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.widget.PopupWindow
import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.SwitchCompat
import app.analytics4.AnalyticsTracker
import app.di2.AppComponent2
import display.DisplayUtils
import app.download2.TranslationLanguages
import app.extensions2.DalraVanUtils
import app.text.TextStyler
import com.evsanor.gazette.android.R
import com.evsanor.pressreader.android.reading.nativeflow.TranslationBadgeView

class TranslatedPopup(context: Context) : PopupWindow(context) {

    val translatedIntoContainer: View
    val translatedIntoTextView: AppCompatTextView

    val autoTranslateContainer: View
    val autoTranslateTextView: AppCompatTextView
    val autoTranslateSwitch: SwitchCompat
    val disclaimerView: View

    init {
        val inflater = LayoutInflater.from(context)

        val contentView = inflater.inflate(R.layout.popup_translated, null)
        setContentView(contentView)

        val displaySize = DisplayUtils.getDisplaySize(context)

        // Each dimension is clamped to the display, so a 900 px width on a 720 px wide display
        // becomes 720.
        width = context.resources.getDimension(R.dimen.translated_popup_width).toInt()
            .let { if (it <= displaySize.x) it else displaySize.x }

        height = context.resources.getDimension(R.dimen.translated_popup_height).toInt()
            .let { if (it <= displaySize.y) it else displaySize.y }

        // Focusable lets the popup receive key events such as back, and the transparent drawable
        // lets the inflated layout supply its own visible background.
        isFocusable = true
        setBackgroundDrawable(ColorDrawable(android.graphics.Color.TRANSPARENT))

        translatedIntoContainer = contentView.findViewById(R.id.translated_into_container)
        translatedIntoTextView = contentView.findViewById(R.id.translated_into_language_text_view)

        autoTranslateContainer = contentView.findViewById(R.id.auto_translate_container)
        autoTranslateTextView = contentView.findViewById(R.id.auto_translate_from_to_text_view)
        autoTranslateSwitch = contentView.findViewById(R.id.auto_translate_switch)
        disclaimerView = contentView.findViewById(R.id.disclaimer_text_view)
    }

    fun bind(from: TranslationLanguages.Language, to: TranslationLanguages.Language?, viewMode: ViewMode, flowType: AnalyticsTracker.FlowType, canAutoTranslate: Boolean, listener: TranslatedPopupListener) {
        // The auto-translate row is visible only when the repository reports at least one enabled
        // view mode and the caller allows auto-translation for this article.
        autoTranslateContainer.visibility =
            if (AppComponent2.getInstance().translationController.autoTranslationRepository.isAnyTypeEnabled() && canAutoTranslate) View.VISIBLE else View.GONE

        translatedIntoTextView.text = to?.displayName
        autoTranslateTextView.text = TextStyler.styled(
            contentView.context,
            contentView.context
                .getString(R.string.translated_popup_auto_translate_from_to, from.displayName, to?.displayName),
            R.color.colorOnSecondary
        )

        val autoTranslateSettings = AppComponent2.getInstance().translationController.autoTranslationRepository
        // The switch starts checked only if three things hold: auto-translation is on in settings,
        // this view mode is true in typeEnabledMap (filled by
        // TranslationController.updateAutoTranslation), and a saved pair matches both the from
        // code and the to code.
        autoTranslateSwitch.isChecked = autoTranslateSettings.isAutoTranslationInSettings() &&
                autoTranslateSettings.typeEnabledMap[viewMode] == true &&
                autoTranslateSettings.userSettings.getAutoTranslationPairs().any { (tFrom, tTo) ->
                    tFrom == from.code && tTo == to?.code
                }

        translatedIntoContainer.setOnClickListener(PairClickListener(listener, this))

        // Without a target language there is no pair to save, so no change listener is attached
        // and any listener of an earlier bind is cleared.
        if (to != null) {
            // The listener receives the pair, view mode and flow type, so toggling the switch
            // refers to the same pair that bind used to set its initial state.
            autoTranslateSwitch.setOnCheckedChangeListener(
                AutoTranslationSwitchListener(this, from, to, viewMode, flowType, listener)
            )
        } else {
            autoTranslateSwitch.setOnCheckedChangeListener(null)
        }

        disclaimerView.setOnClickListener(TranslationClickListener(this))
    }

    fun showAtBadge(translationBadgeView: TranslationBadgeView) {
        val badgeLocation = intArrayOf(0, 0)
        translationBadgeView.getLocationOnScreen(badgeLocation)

        // With BOTTOM gravity, the y offset raises the window above the bottom of the screen by
        // 144 density-independent pixels, which is 288 px at density 2.
        showAtLocation(
            translationBadgeView, Gravity.BOTTOM.or(Gravity.CENTER_HORIZONTAL), 0, (DisplayUtils.density * 144).toInt()
        )
    }

    /**
     * These are the callbacks passed to bind; PopupDismissListener calls onPrimaryAction when the
     * prompt is declined.
     */
    interface TranslatedPopupListener {
        fun onPrimaryAction()
        fun onSecondaryAction()
    }
}
