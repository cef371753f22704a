/*
 * Presents a dialog asking the user to allow push notifications, with its layout built in code.
 * Dependencies are resolved in onAttach, which runs before onCreateView, so the lateinit
 * configuration read for the text colour is already set. Creating the view clears the
 * show_notifications_request preference. The dialog dismisses itself after any permission result,
 * or when the later button is pressed.
 */
package app.ui

import android.content.Context
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.articledetails.BaseDialogFragment
import app.component.AppComponent
import app.di6.AppBootstrap
import app.config2.AppConfig as AppConfiguration
import app.di2.AppComponent2 as ServiceLocator
import app.analytics4.CompositeAnalyticsTracker
import app.purchase2.PrefsHelper
import app.reader.LayoutBuilder
import display.DisplayUtils
import androidx.core.view.ViewCompat
import com.evsanor.gazette.android.R
import java.util.Objects

class PushNotificationsDialog : BaseDialogFragment() {

    lateinit var notificationTracker: CompositeAnalyticsTracker
    lateinit var appConfiguration: AppConfiguration
    lateinit var permissionHelper: app.notify.NotificationPermission

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // The double bang throws if the bootstrap holder has no component yet, so the dialog must
        // not be attached before the application component exists.
        val component = AppBootstrap.holder.component()!!
        val tracker = component.coreComponent.notificationTracker()
        Objects.requireNonNull(tracker, "Cannot return null from a non-@Nullable component method")
        notificationTracker = tracker
        val configuration = component.coreComponent.appConfiguration()
        Objects.requireNonNull(configuration, "Cannot return null from a non-@Nullable component method")
        appConfiguration = configuration
        permissionHelper = app.notify.NotificationPermission(context)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Dark mode uses the on-secondary colour and light mode the on-primary colour, passed to
        // the builder as its text colour.
        val textColor = if (appConfiguration.appMode.isDarkMode) {
            requireContext().getColor(R.color.colorOnSecondary)
        } else {
            requireContext().getColor(R.color.colorOnPrimary)
        }
        val context = requireContext()
        val builder = LayoutBuilder(context, textColor)

        builder.addIcon(
            iconRes = R.drawable.background_push_notifications_request
        )

        builder.addTitle(
            text = R.string.push_notifications_request_title
        )

        // Side margins are 16 dp converted to pixels and truncated; at density 2.75 that is 44 px,
        // and at 1.5 it is 24 px.
        builder.addText(
            text = R.string.push_notifications_request_description,
            leftMargin = (16 * DisplayUtils.density).toInt(),
            rightMargin = (16 * DisplayUtils.density).toInt()
        )

        // Each button gets a freshly generated id, which cannot clash with resource ids or with
        // other generated ids.
        val viewId: Int = ViewCompat.generateViewId()
        builder.addButton(
            text = R.string.push_notifications_request_allow,
            listener = ClickHandler(this, 0),
            id = viewId
        )
        val laterViewId: Int = ViewCompat.generateViewId()
        builder.addMaybeLaterButton(
            listener = ClickDispatcher(this, 0),
            id = laterViewId
        )

        val layout = builder.container
        layout.background = layout.context.getDrawable(R.drawable.banner_bg)
        layout.gravity = Gravity.CENTER_VERTICAL

        return layout
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String?>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Dismisses whether the permission was granted or denied; grantResults are not inspected.
        dismiss()

    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val component = ServiceLocator.getInstance()
        val wrapper = component.userSettings.preferences
        // Written each time the view is created, including after recreation, so the preference
        // stays false once the dialog has been shown.
        PrefsHelper.putBoolean(wrapper, "show_notifications_request", false)

    }

    companion object

}
