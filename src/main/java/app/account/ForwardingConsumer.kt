/*
 * Adapts an RxJava Consumer by kind: kinds 0 to 4 pass each value to the stored one-argument
 * function, and any other kind ignores the value, clears a CampaignFragment's preview-loading flag
 * and shows a short connection-error toast.
 */
package app.account

import android.widget.Toast
import app.ui2.CampaignFragment
import com.evsanor.gazette.android.R
import io.reactivex.functions.Consumer

/** Forwards values to the wrapped callback, or reports a connection error to the fragment **/
class ForwardingConsumer<T>(val value1: Any, val kind: Int) : Consumer<T> {
    override fun accept(value: T) {
        @Suppress("UNCHECKED_CAST")
        when(kind) {
            // If value1 is not a function, this cast throws ClassCastException.
            0-> (value1 as (T) -> Unit).invoke(value)
            1-> (value1 as (T) -> Unit).invoke(value)
            2-> (value1 as (T) -> Unit).invoke(value)
            3-> (value1 as (T) -> Unit).invoke(value)
            4-> (value1 as (T) -> Unit).invoke(value)
            else -> {
                (value1 as CampaignFragment)
                value1.isPreviewLoading = false
                Toast.makeText(value1.activity, R.string.error_connection, Toast.LENGTH_SHORT).show()
            }
        }
    }
}
