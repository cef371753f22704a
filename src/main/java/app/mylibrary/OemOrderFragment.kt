package app.mylibrary

import android.content.Context
import android.graphics.BlendMode
import android.graphics.BlendModeColorFilter
import android.graphics.PorterDuff
import android.os.Build
import android.os.Bundle
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.SwitchCompat
import androidx.appcompat.widget.Toolbar
import com.google.android.material.button.MaterialButton
import com.evsanor.gazette.android.R
import com.evsanor.pressreader.android.oem.publications.thumbnail.view.OrderThumbnailView
import com.evsanor.pressreader.android.thumbnail.NewspaperDownloadProgress
import com.evsanor.pressreader.android.view.CalendarView
import logging.Logger
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import display.DisplayUtils
import androidx.core.content.ContextCompat
import app.calendar.OemOrderViewModel
import app.articledetails.BaseController
import app.di6.OemComponentHolder
import io.reactivex.android.schedulers.AndroidSchedulers

/**
 * Order screen for one issue, identified by a cid and an issue date, that wires view model streams
 * to the toolbar, subscribe switch, calendar, order button and download progress.
 */
class OemOrderFragment : BaseController() {

    companion object

    private val stateCidKey = "StateCidKey"
    private val stateIssueDateKey = "StateIssueDateKey"

    lateinit var viewModel: OemOrderViewModel

    /**
     * Read from the arguments at construction; replaced by the saved value when the view is
     * recreated.
     */
    private var cid: String = args.getString("new_order_cid", null)
    lateinit var issueDate: Date
    /**
     * True only while SubscribeToggleAction sets the switch, so that programmatic changes are not
     * sent back as user choices.
     */
    var isUpdatingSwitch = false

    /**
     * The date argument uses the yyyyMMdd pattern, so "20240105" becomes 5 January in the default
     * time zone.
     */
    init {
        val dateStr = args.getString("new_order_date", null)
        try {
            issueDate = SimpleDateFormat("yyyyMMdd", Locale.US).parse(dateStr) as Date
        } catch (e: Exception) {
            Logger.tag("OemOrderFragment").log(e)
        }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        activityAsBase?.let {
            viewModel.attachActivity(it)
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // The view model is built here, so it exists only once a view has been created and only if
        // the component holder returns a component.
        OemComponentHolder.getComponent()?.let {
            viewModel = OemOrderViewModel(it.getOrderManager())
        }

        // Saved values take priority over the arguments, and an absent cid becomes an empty
        // string.
        savedInstanceState?.let {
            cid = it.getString(stateCidKey, "")
            issueDate = Date(it.getLong(stateIssueDateKey))
        }

        return inflater.inflate(R.layout.oem_order_view, container, false).also { view ->
            view.setOnClickListener { /* eat click */ }

            view.findViewById<Toolbar>(R.id.toolbar).apply {
                var navigationIcon = ContextCompat.getDrawable(context, R.drawable.ic_arrow_back_black_24dp)

                val value = TypedValue()
                // The tint comes from the theme so the back arrow matches the current colour
                // scheme.
                context.theme.resolveAttribute(R.attr.colorTintPrimary, value, true)

                // BlendModeColorFilter exists only from API 29; older devices use the PorterDuff
                // overload with the same SRC_ATOP effect.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    navigationIcon?.colorFilter = BlendModeColorFilter(value.data, BlendMode.SRC_ATOP)
                } else {
                    navigationIcon?.setColorFilter(value.data, PorterDuff.Mode.SRC_ATOP)
                }

                this.navigationIcon = navigationIcon
                setNavigationOnClickListener { activity?.onBackPressed() }
            }

            // The thumbnail is limited to half the screen width and to the screen height minus 200
            // dp, so on a 1080 x 1920 screen at density 3 that gives 540 x 1320.
            val size = DisplayUtils.getScreenSize(view.context)
            val maxWidth = size.x / 2
            val maxHeight = size.y - (200 * DisplayUtils.density).toInt()

            // Every stream result is delivered on the main thread because the handlers change
            // views.
            subscription.add(
                viewModel.load(cid, issueDate, maxWidth, maxHeight)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe { viewModel.updateThumbnail(view) }
            )

            view.findViewById<View>(R.id.toolbar_listen).apply {
                subscription.add(viewModel.radioSupportListener.observeOn(AndroidSchedulers.mainThread()).subscribe { visibility = if (it) View.VISIBLE else View.GONE })
                setOnClickListener { viewModel.listen(this@OemOrderFragment) }
            }

            view.findViewById<SwitchCompat>(R.id.order_cb_subscribe).apply {
                subscription.add(viewModel.subscribedListener.observeOn(AndroidSchedulers.mainThread()).subscribe(SubscribeToggleAction(this@OemOrderFragment, this)))
                // Only changes made by the user reach processSubscription.
                setOnCheckedChangeListener { _, isChecked -> if (!isUpdatingSwitch) viewModel.processSubscription(isChecked) }
            }

            view.findViewById<CalendarView>(R.id.calendar_view).apply {
                subscription.add(viewModel.calendarListener.observeOn(AndroidSchedulers.mainThread()).subscribe(CalendarVisibilityAction(viewModel, this)))
            }

            // Any emission of the request state closes this screen.
            subscription.add(viewModel.requestState.observeOn(AndroidSchedulers.mainThread()).subscribe { activity?.onBackPressed() })

            view.findViewById<MaterialButton>(R.id.order_btn_ok).apply {
                subscription.add(viewModel.buttonEnabled.observeOn(AndroidSchedulers.mainThread()).subscribe { isEnabled = it })
                setOnClickListener { viewModel.getButton() }
            }

            view.findViewById<NewspaperDownloadProgress>(R.id.order_download_progress).apply {
                subscription.add(viewModel.downloadState.observeOn(AndroidSchedulers.mainThread()).subscribe(MylibraryGroupAction(this)))
                subscription.add(viewModel.downloadProgress.observeOn(AndroidSchedulers.mainThread()).subscribe { setProgress(it.toFloat(), true) })
                subscription.add(viewModel.downloadStatusState.observeOn(AndroidSchedulers.mainThread()).subscribe { setStatus(it) })
                setOnClickListener { viewModel.processClick() }
            }

            subscription.add(viewModel.errorMessage.observeOn(AndroidSchedulers.mainThread()).subscribe(ErrorDialogAction(this)))

            // Any emission of the process state finishes the whole activity, not just this
            // fragment.
            subscription.add(viewModel.processState.observeOn(AndroidSchedulers.mainThread()).subscribe { activity?.finish() })

            view.findViewById<OrderThumbnailView>(R.id.thumbnailView).bind()
        }
    }

    override fun onPause() {
        super.onPause()
        // Drops the activity reference while the screen is not in the foreground; onResume
        // attaches it again.
        viewModel.activityHolder.set(null)
    }

    override fun onResume() {
        super.onResume()
        activityAsBase?.let {
            viewModel.attachActivity(it)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        viewModel.activityHolder.set(null)
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putString(stateCidKey, cid)
        // The date is stored as epoch milliseconds and read back with Date(long) in onCreateView.
        outState.putLong(stateIssueDateKey, issueDate.time)
    }
}
