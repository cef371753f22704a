/*
 * Defines a newspaper list cell that is fixed to the All filter mode and passes its publication,
 * disposable container, base URL, h and w straight to NewspaperItem2.
 */
package catalog.filter

import android.content.Context
import android.view.View
import app.library.cells.NewspaperItem2
import io.reactivex.disposables.CompositeDisposable as Subscription
import app.ui4.PublicationConfig
import com.evsanor.pressreader.android.core.catalog.NewspaperFilter

class AllNewspaperEntry(
    newspaper: PublicationConfig,
    subscription: Subscription,
    baseUrl: String,
    h: Int,
    w: Int
) : NewspaperItem2(newspaper, subscription, baseUrl, h, w, NewspaperFilter.FilterMode.All) {
    /**
     * The body is empty and never calls the superclass bind, so binding leaves the view unchanged.
     */
    override fun bind(context: Context, view: View, enableSmart: Boolean) {
    }
}
