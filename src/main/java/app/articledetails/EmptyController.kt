/*
 * A controller with no behaviour of its own: it only inflates the fragment_empty layout and
 * inherits everything else from BaseController.
 */
package app.articledetails

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.evsanor.gazette.android.R

class EmptyController : BaseController() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.fragment_empty, container, false)
    }
}
