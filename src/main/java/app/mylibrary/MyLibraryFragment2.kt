/*
 * Builds the My Library screen: it takes the library view model from the app component, reads the
 * title dimensions, inflates the layout and binds the action toolbar, the downloads view, the app
 * bar offset listener and the cleanup menu. The view model's loading stream shows or hides the
 * action toolbar. On resume the navigation bar marks My Library as active.
 */
package app.mylibrary

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.Toolbar
import app.account4.DispatchConsumer
import app.articledetails.IssueController
import app.calendar.MyLibraryViewModel
import app.di2.AppComponent2
import app.di6.AppBootstrap
import app.navigation.NavigationBarController
import com.google.android.material.appbar.AppBarLayout
import com.evsanor.gazette.android.R
import com.evsanor.pressreader.android.oem.publications.view.DownloadedView
import com.evsanor.pressreader.android.mylibrary.ToolbarActionsView

class MyLibraryFragment2 : IssueController() {

    lateinit var viewModel: MyLibraryViewModel

    /**
     * These fallback values apply until onCreateView loads the matching dimension resources, which
     * getDimension returns in pixels.
     */
    var titleSmallFont = 12F
    var titleLargeFont = 20F
    var titleOffsetX = 48F

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {

        // viewModel stays uninitialised when no component is available, and no view is created
        // then.
        val component = AppBootstrap.holder.component()
        // A new component always replaces any earlier viewModel, while without a component an
        // existing viewModel is kept, as when the view is recreated on the same fragment instance.
        if (component != null) {
            viewModel = component.myLibraryViewModel()
        } else if (!::viewModel.isInitialized) {
            return null
        }

        titleSmallFont = resources.getDimension(R.dimen.publications_title_small_font)
        titleLargeFont = resources.getDimension(R.dimen.publications_title_large_font)
        titleOffsetX = resources.getDimension(R.dimen.publications_title_offset_x)

        val view = inflater.inflate(R.layout.fragment_mylibrary_see_all, container, false)

        // The subscription joins the inherited subscription container, so its lifetime follows
        // that container; only true shows the toolbar, and false or null hides it.
        subscription.add(viewModel.loadingSubject.subscribe(
            DispatchConsumer({
                view.findViewById<ToolbarActionsView>(R.id.toolbar).visibility =
                    if (it == true) View.VISIBLE else View.GONE
            }, 1)
        ))

        view.findViewById<ToolbarActionsView>(R.id.toolbar).bind(viewModel)

        // hideBackArrow removes only the icon, and the back-press click listener below is still
        // set.
        view.findViewById<Toolbar>(R.id.main_toolbar).navigationIcon =
            if (AppComponent2.getInstance().getAppConfiguration().navigation.hideBackArrow)
                null
            else
                view.resources.getDrawable(
                    R.drawable.ic_arrow_back_white_24dp,
                    null
                )
        view.findViewById<Toolbar>(R.id.main_toolbar)
            .setNavigationOnClickListener { activity?.onBackPressed() }

        view.findViewById<AppBarLayout>(R.id.appbar).addOnOffsetChangedListener(
            ToolbarOffsetListener(this)
        )

        view.findViewById<View>(R.id.menu)
            .setOnClickListener(CleanupMenuClickListener(view, this))

        view.findViewById<DownloadedView>(R.id.downloads_view).bind(viewModel)

        return view
    }

    override fun onResume() {
        super.onResume()

        AppComponent2
            .getInstance()
            .getNavigationBarController()
            ?.setNavigationButtonActive(
                this,
                NavigationBarController.ButtonName.MY_LIBRARY
            )
    }

    companion object
}
