package app.callbacks

import android.widget.Toast
import app.bookmarks.HomeFeedSectionFragment
import com.evsanor.gazette.android.R
import io.reactivex.functions.Consumer

/** A failed change of the section's interest subscription: logged, and told to the user while the screen is shown. */
class InterestErrorHandler(private val fragment: HomeFeedSectionFragment) : Consumer<Throwable> {
    override fun accept(error: Throwable) {
        timber.log.Timber.e(error)
        fragment.context?.let { Toast.makeText(it, R.string.error_contacting_server, Toast.LENGTH_SHORT).show() }
    }
}
