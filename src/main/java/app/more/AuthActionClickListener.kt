package app.more

import android.view.View
import app.catalog.Country
import app.publications4.EventStreamProvider
import catalog.filter.popup.CountryPopup
import com.evsanor.pressreader.android.core.catalog.NewspaperFilter

/**
 * Kind 0: the More screen's sign-out button (target, button, progress), which asks the user to
 * confirm signing out of the shown account. Kind 1: the publications toolbar's countries button
 * (event stream, filter, countries), which posts the country popup.
 */
class AuthActionClickListener(
    private val target: Any,
    private val arg1: Any?,
    private val arg2: Any?,
    private val kind: Int
) : View.OnClickListener {
    override fun onClick(v: View) {
        when (kind) {
            0 -> (target as MoreFragment).onClose()
            else -> {
                val model = target as EventStreamProvider
                model.events().setValue(CountryPopup(arg1 as NewspaperFilter, (arg2 as List<*>).filterIsInstance<Country>(), v))
                model.events().setValue(null)
            }
        }
    }
}
