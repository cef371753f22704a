/*
 * Dialog fragment that shows the onboarding-finished banner. Both the toolbar's close icon and the
 * got-it button dismiss it, through action code 0 of two different listener classes.
 */
package app.ui.onboarding

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import androidx.appcompat.widget.Toolbar
import com.evsanor.gazette.android.R
import app.articledetails.BaseDialogFragment

class OnboardingFinishedBannerFragment : BaseDialogFragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // Passing false for attachToRoot leaves attaching the view to the fragment machinery,
        // which adds the returned view itself.
        return inflater.inflate(R.layout.onboarding_finished_banner, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val toolbar: Toolbar = view.findViewById(R.id.toolbar)
        toolbar.setNavigationIcon(R.drawable.ic_close)
        // In NavigationClickListener, action 0 casts the target to this fragment and dismisses it.
        toolbar.setNavigationOnClickListener(NavigationClickListener(this, 0))

        val gotItButton: Button = view.findViewById(R.id.got_it_button)
        // ActionClickListener with action 0 also dismisses this fragment, so both controls have
        // the same effect.
        gotItButton.setOnClickListener(ActionClickListener(this, 0))
    }

    companion object
}
