/*
 * Turns view effects from a flow into UI actions on the order fragment, but only while the
 * lifecycle owner is resumed. repeatOnLifecycle starts collecting each time the owner reaches
 * RESUMED and cancels collection when it leaves that state. Each effect is matched in one when
 * block: singleton effects are compared with ==, and effects that carry data are checked with is
 * and read for their fields. The fragment holds the state that effects share, such as its progress
 * dialog, binding, inset flag and measured thumbnail width.
 */
package app.order

import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AlertDialog
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.repeatOnLifecycle
import com.evsanor.pressreader.android.databinding.OrderBinding
import app.render.DimensionUtils
import app.render.LoadIssueThumbnailParams as IssueThumbnailParams
import app.render.IssueThumbnailTask
import app.render.ThumbnailHelper
import app.ui4.Holder
import com.evsanor.gazette.android.R
import com.evsanor.pressreader.android.core.catalog.Issue as Newspaper
import com.evsanor.pressreader.android.ui.CoverBitmapTarget
import com.evsanor.pressreader.android.ui.PublicationDetailsFragment as NewOrderFragment
import com.evsanor.pressreader.android.ui.ViewEffect
import display.DisplayUtils
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.collectLatest
import java.text.SimpleDateFormat
import java.util.Locale

suspend fun lifecycleCollector(
    lifecycleOwner: LifecycleOwner,
    flow: Flow<Any?>,
    fragment: NewOrderFragment
) {
    lifecycleOwner.repeatOnLifecycle(Lifecycle.State.RESUMED) {
        // collectLatest cancels the handling of an earlier effect if a new one arrives before that
        // handling finishes.
        flow.collectLatest { ef ->
            when {
                ef is ViewEffect.Finish -> fragment.finish(ef.code, null)
                ef == ViewEffect.OnBackPressed -> {
                    val binding = fragment.binding as OrderBinding
                    // The inset reset runs only once, because the flag is cleared before the
                    // thumbnail and header top margins are set to zero.
                    if (fragment.needsInsetReset) {
                        fragment.needsInsetReset = false
                        // The old thumbnail margin is read before it is zeroed, so a relayout is
                        // requested only when that margin really changed. A change to the header
                        // margin alone does not request one.
                        val m = (binding.orderThumbnail.layoutParams as ViewGroup.MarginLayoutParams).topMargin
                        (binding.orderThumbnail.layoutParams as ViewGroup.MarginLayoutParams).topMargin = 0
                        (binding.header.layoutParams as ViewGroup.MarginLayoutParams).topMargin = 0
                        if (m != 0) {
                            binding.orderThumbnail.requestLayout()
                        }
                    }
                }
                ef == ViewEffect.OnClosePayment -> {
                    // The progress dialog is created lazily and stored on the fragment, so later
                    // OnClosePayment effects reuse it. A touch outside does not dismiss it, and
                    // cancelling it goes to CancelDialogListener.
                    if (fragment.progressDialog == null) {
                        val dlg = fragment.notificationHelper
                            .showProgressDialog(fragment.requireActivity(), fragment.getString(R.string.dlg_processing), true, null)
                        fragment.progressDialog = dlg
                        dlg.setCanceledOnTouchOutside(false)
                        fragment.progressDialog?.setOnCancelListener(CancelDialogListener(fragment))
                    }
                    // show is skipped when the dialog is already visible.
                    if (fragment.progressDialog == null || !fragment.progressDialog!!.isShowing) {
                        fragment.progressDialog?.show()
                    }
                }
                ef == ViewEffect.OnShowCalendar -> {
                    // Showing the calendar only hides any open progress dialog.
                    fragment.progressDialog?.dismiss()
                }
                ef == ViewEffect.OnOpenSettings -> {
                    fragment.progressDialog?.dismiss()
                    // A single Holder, starting at false, is passed to both button listeners, so
                    // they share one flag.
                    val handled = Holder(false)
                    AlertDialog.Builder(fragment.requireActivity())
                        .setTitle(R.string.error_dialog_title)
                        .setMessage(R.string.error_contacting_server)
                        .setPositiveButton(R.string.btn_retry, FlagOnceDialogClickListener(handled, fragment))
                        .setNegativeButton(R.string.btn_cancel, FinishOnceDialogClickListener(handled, fragment))
                        .show()
                }
                ef == ViewEffect.OnCancelDownload -> fragment.cancelDownload()
                ef == ViewEffect.OnRetryDownload -> fragment.downloadProgress?.refresh()
                ef is ViewEffect.ShowErrorDialog -> {
                    val dlg = fragment.notificationHelper
                        .showAlert(fragment.requireActivity(), fragment.getString(ef.title), ef.message)
                    dlg.show()
                }
                ef is ViewEffect.StartListenState ->
                    fragment.startListening(null, null, null)
                ef is ViewEffect.OnStartDownload ->
                    fragment.startDownload(ef.type, ef.openOnReady, ef.forceDownload)
                // Nothing is loaded unless both the issue and its date info are present. Tablets
                // run an IssueThumbnailTask on the helper's executor, and other devices size a
                // container and load through a builder into CoverBitmapTarget.
                ef is ViewEffect.OnLoadThumbnail -> {
                    val issue = ef.selectedNewspaper
                    val dateInfo = ef.dateInfo
                    if (fragment.isTablet) {
                        val wb = fragment.binding as OrderBinding
                        if (issue != null && dateInfo != null) {
                            // The version and date fields from dateInfo are written onto the
                            // clone, not onto the effect's issue, and the request is built from
                            // the clone.
                            val issueCopy = issue.clone() as Newspaper
                            issueCopy.expungeVersion = dateInfo.expungeVersion
                            issueCopy.issueVersion = dateInfo.issueVersion
                            issueCopy.issueDate = dateInfo.issueDate
                            val params = IssueThumbnailParams(issueCopy)
                            // Before layout the view width is 0, so the screen width is used in
                            // its place.
                            if (wb.orderThumbnail.width > 0) {
                                params.width = DimensionUtils.toWidthParam(wb.orderThumbnail.width)
                            } else {
                                params.width = DimensionUtils.toWidthParam(DisplayUtils.screenSize(fragment.requireContext()).x)
                            }
                            params.fillHeight = false
                            val wb2 = fragment.binding as OrderBinding
                            // A placeholder is sized only while the view still shows its empty
                            // image. Its height is priority × width / hiddenCount: width 300,
                            // priority 4 and hiddenCount 3 give 300×400. If either count is not
                            // positive, it falls back to 200×200.
                            if (wb2.orderThumbnail.isEmptyImage) {
                                if (issueCopy.priority > 0 && issueCopy.hiddenCount > 0) {
                                    val w = params.getWidthParam()
                                    wb2.orderThumbnail.setEmptyImage(w, (issueCopy.priority * w * 1.0f / issueCopy.hiddenCount).toInt())
                                } else {
                                    wb2.orderThumbnail.setEmptyImage(200, 200)
                                }
                            }
                            val ll = wb.orderThumbnailProgress
                            ll?.setLogoProgressVisibility(View.VISIBLE)
                            // The logo stays visible only while the empty placeholder is showing.
                            ll?.setLogoVisibility(if (wb.orderThumbnail.isEmptyImage) View.VISIBLE else View.INVISIBLE)
                            ThumbnailHelper.taskExecutor().execute(IssueThumbnailTask(wb.orderThumbnail, params))
                        }
                    } else {
                        val linear = fragment.binding as OrderBinding
                        if (issue != null && dateInfo != null) {
                            linear.thumbnailContainer?.let { container ->
                                // Size the container once from the issue's aspect ratio, at least a fixed minimum
                                // and at most 80% of the screen height.
                                if (fragment.thumbnailWidth == 0 && issue.hiddenCount > 0 && container.height > 0) {
                                    val fixedSize = (200 * DisplayUtils.dp10).toInt()
                                    val availableHeight = DisplayUtils.screenSize(fragment.requireContext()).y * 0.8f
                                    // Ratios are widths relative to the container height. With
                                    // container height 400, fixedSize 300 and screen height 2000,
                                    // maxRatio is 1600/400 = 4 and minRatio is 0.75. hiddenCount 3
                                    // over priority 2 gives 1.5, which lies between them, so the
                                    // width becomes 600.
                                    val maxRatio = (availableHeight * 1.0f) / container.height
                                    var minRatio = (fixedSize * 1.0f) / container.height
                                    val ratio = (issue.hiddenCount * 1.0f) / issue.priority
                                    // Takes the larger of the aspect ratio and the minimum, then
                                    // caps it at the maximum. A priority of 0 makes the float
                                    // ratio infinite, and the cap turns it into maxRatio.
                                    if (!(ratio < minRatio)) minRatio = ratio
                                    if (minRatio > maxRatio) minRatio = maxRatio
                                    fragment.thumbnailWidth = (container.height * minRatio).toInt()
                                    container.layoutParams.width = fragment.thumbnailWidth
                                    container.requestLayout()
                                }
                                val issueCopy = issue.clone() as Newspaper
                                issueCopy.expungeVersion = dateInfo.expungeVersion
                                issueCopy.issueVersion = dateInfo.issueVersion
                                issueCopy.issueDate = dateInfo.issueDate
                                val p = IssueThumbnailParams(issueCopy)
                                // If the container has no width yet, the screen height is used in
                                // its place.
                                if (container.width > 0) {
                                    p.width = DimensionUtils.toWidthParam(container.width)
                                } else {
                                    p.width = DimensionUtils.toWidthParam(DisplayUtils.screenSize(fragment.requireContext()).y)
                                }
                                p.fillHeight = false
                                val builder = p.load(linear.orderThumbnail)
                                // The loaded bitmap goes to a CoverBitmapTarget built from the
                                // original issue, not from the clone.
                                val er = CoverBitmapTarget(issue, fragment, linear)
                                builder.into(er)
                            }
                        }
                    }
                }
                ef is ViewEffect.TrackNewspaperOrder ->
                    fragment.analyticsTracker.trackNewspaperOpened(fragment.requireActivity(), ef.selectedNewspaper)
                ef is ViewEffect.OpenPayment -> {
                    // Choosing all options records a tab switch and starts download type 2 with
                    // both flags false. Otherwise, download type 0 starts with true as the second
                    // argument.
                    if (ef.isAllOptions) {
                        fragment.analyticsTracker.onTabSwitch()
                        fragment.startDownload(2, false, false)
                    } else {
                        fragment.startDownload(0, true)
                    }
                }
                ef is ViewEffect.AskForPurchase -> {
                    // A new formatter is built for each effect from a string resource and the
                    // default locale. The message shows the formatted date, a dash and the price.
                    val formatter = SimpleDateFormat(
                        fragment.requireContext().getString(R.string.date_format_1),
                        Locale.getDefault()
                    )
                    // Only the yes button has a listener, so no just closes the dialog.
                    AlertDialog.Builder(fragment.requireActivity())
                        .setTitle(fragment.getString(R.string.issue_purchase_confirmation_title))
                        .setMessage("${formatter.format(ef.date)} - ${ef.price}")
                        .setPositiveButton(fragment.requireActivity().getString(R.string.btn_yes), DialogButtonListener(fragment))
                        .setNegativeButton(fragment.requireActivity().getString(R.string.btn_no), null)
                        .show()
                }
            }
        }
    }
}
