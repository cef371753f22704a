/*
 * Shows an order screen for one issue, chosen by a cid and an optional issue date from the
 * arguments, where the user can download the issue or toggle a subscription. onAttach builds the
 * NewspaperItemViewModel. onCreateView asks the view model to load the issue, then subscribes
 * small callback objects to its subjects on the main thread and keeps them all in the subscription
 * container. The view model holds the activity between attach or resume and pause or destroy. cid
 * and issueDate survive through the saved instance state.
 */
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
import app.calendar.NewspaperItemViewModel
import app.articledetails.BaseController
import app.ui4.ContextHolder
import io.reactivex.android.schedulers.AndroidSchedulers

class OemOrderFragment(bundle: android.os.Bundle? = null) : BaseController(bundle) {

    companion object

    private val stateCidKey = "StateCidKey"
    private val stateIssueDateKey = "StateIssueDateKey"

    lateinit var viewModel: NewspaperItemViewModel

    /**
     * onCreateView replaces this with the saved value when restoring, or with an empty string if
     * the saved bundle lacks it.
     */
    private var cid: String = args.getString("new_order_cid", null)
    val issueId: String get() = cid
    /**
     * Stays unset when the date argument cannot be parsed, so each read first checks
     * isInitialized; a completed load overwrites it with the date the view model resolved.
     */
    lateinit var issueDate: Date
    /**
     * SubscribeToggleAction sets this to true only while it changes isChecked from code.
     */
    var isUpdatingSwitch = false

    init {
        val dateStr = args.getString("new_order_date", null)
        try {
            // Expects an eight-digit year, month and day string. A bad or missing argument throws,
            // the error is logged, and issueDate stays unset.
            issueDate = SimpleDateFormat("yyyyMMdd", Locale.US).parse(dateStr) as Date
        } catch (e: Exception) {
            Logger.tag("OemOrderFragment").log(e)
        }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // This must run before onCreateView, which reads the lateinit viewModel.
        viewModel = NewspaperItemViewModel(ContextHolder(context))
        activityAsBase?.let {
            viewModel.attachActivity(it)
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        savedInstanceState?.let {
            cid = it.getString(stateCidKey, "")
            // The date is stored as epoch milliseconds, and only when it was known at save time.
            if (it.containsKey(stateIssueDateKey)) issueDate = Date(it.getLong(stateIssueDateKey))
        }

        return inflater.inflate(R.layout.oem_order_view, container, false).also { view ->
            view.setOnClickListener(NoOpClickListener.INSTANCE)

            view.findViewById<Toolbar>(R.id.toolbar).apply {
                var navigationIcon = ContextCompat.getDrawable(context, R.drawable.ic_arrow_back_black_24dp)

                // Tints the back arrow with the theme's colorTintPrimary. API 29 and later use
                // BlendModeColorFilter, and older releases use the PorterDuff overload.
                val value = TypedValue()
                context.theme.resolveAttribute(R.attr.colorTintPrimary, value, true)

                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    navigationIcon?.colorFilter = BlendModeColorFilter(value.data, BlendMode.SRC_ATOP)
                } else {
                    navigationIcon?.setColorFilter(value.data, PorterDuff.Mode.SRC_ATOP)
                }

                this.navigationIcon = navigationIcon
                setNavigationOnClickListener { activity?.onBackPressed() }
            }

            // Limits the thumbnail to half the screen width and to the screen height less 200 dp.
            // For example, a 1080x1920 screen at density 2 gives 540 by 1520.
            val size = DisplayUtils.getScreenSize(view.context)
            val maxWidth = size.x / 2
            val maxHeight = size.y - (200 * DisplayUtils.density).toInt()

            // The date is passed only when known, otherwise null; on completion it is taken from
            // the loaded result, so a later save can store it.
            subscription.add(
                viewModel.load(cid, if (::issueDate.isInitialized) issueDate else null, maxWidth, maxHeight).doOnComplete { issueDate = viewModel.result.date.issueDate }
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(IssueThumbnailBinder(viewModel, this, view))
            )

            view.findViewById<SwitchCompat>(R.id.order_cb_subscribe).apply {
                subscription.add(viewModel.requestSubject.observeOn(AndroidSchedulers.mainThread()).subscribe(SubscribeToggleAction(this@OemOrderFragment, this)))
                // Only changes made by the user reach the subscription.
                setOnCheckedChangeListener(AutoDownloadSwitchListener(this@OemOrderFragment, viewModel))
            }

            view.findViewById<CalendarView>(R.id.calendar_view).apply {
                subscription.add(viewModel.visibleSubject.observeOn(AndroidSchedulers.mainThread()).subscribe(CalendarVisibilityAction(viewModel, this)))
            }

            subscription.add(viewModel.statusListener.observeOn(AndroidSchedulers.mainThread()).subscribe(IssueDateUpdateCallback(this, viewModel)))

            view.findViewById<MaterialButton>(R.id.order_btn_ok).apply {
                subscription.add(viewModel.enabledSubject.observeOn(AndroidSchedulers.mainThread()).subscribe(ButtonEnabledCallback(this)))
                setOnClickListener { viewModel.startDownload(0, true) }
            }

            // Four view model streams drive this view: the issue holder, refresh, status and
            // progress visibility.
            view.findViewById<NewspaperDownloadProgress>(R.id.order_download_progress).apply {
                subscription.add(viewModel.holderSubject.observeOn(AndroidSchedulers.mainThread()).subscribe(MylibraryGroupAction(this)))
                subscription.add(viewModel.refreshSubject.observeOn(AndroidSchedulers.mainThread()).subscribe(DownloadProgressCallback(this)))
                subscription.add(viewModel.statusSubject.observeOn(AndroidSchedulers.mainThread()).subscribe(DownloadStateResetCallback(this)))
                subscription.add(viewModel.progressVisibleSubject.observeOn(AndroidSchedulers.mainThread()).subscribe(VisibilityToggleCallback(this)))
                // Mode 2 downloads the issue without opening it.
                setOnClickListener { viewModel.startDownload(2, false) }
            }

            subscription.add(viewModel.errorSubject.observeOn(AndroidSchedulers.mainThread()).subscribe(ErrorDialogAction(this)))

            subscription.add(viewModel.loadingSubject.observeOn(AndroidSchedulers.mainThread()).subscribe(ProgressDialogToggleCallback(this)))
        }
    }

    override fun onPause() {
        super.onPause()
        // Clears the view model's activity reference; onResume attaches the activity again.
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
        // Pairs with the restore step at the start of onCreateView.
        outState.putString(stateCidKey, cid)
        if (::issueDate.isInitialized) outState.putLong(stateIssueDateKey, issueDate.time)
    }
}
