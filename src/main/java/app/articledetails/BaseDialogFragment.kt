/*
 * Base dialog fragment that ends itself with a result, finds a linked target fragment, and manages
 * a single progress dialog. Each instance has a random uid, and a linked target's uid is kept in
 * targetUid. Both are saved in onSaveInstanceState and restored in onViewStateRestored, so
 * findTargetFragment can still find the target by uid after the weak reference is lost.
 * finishWithResult either dismisses the dialog or pops the nearest RouterFragment, then forwards
 * the result to the activity. Progress dialogs are replaced one at a time, and cancelling one
 * clears the stored reference through ProgressCancelListener.
 */
package app.articledetails

import android.app.Dialog
import android.app.ProgressDialog
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.view.inputmethod.InputMethodManager
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import com.evsanor.gazette.android.R
import com.evsanor.pressreader.android.core.RouterFragment
import app.navigation.AccountInfo
import app.navigation.AppNavigator
import app.listeners.IdleTimeoutActivity
import app.di2.AppComponent2
import io.reactivex.disposables.CompositeDisposable
import display.DisplayUtils
import java.lang.ref.WeakReference
import java.util.UUID

abstract class BaseDialogFragment : DialogFragment() {
    /**
     * Read once per instance; on tablets the dialog removes itself, otherwise the nearest
     * RouterFragment ancestor pops its top fragment.
     */
    private val dismissNowEnabled: Boolean = DisplayUtils.isTablet()

    private var progressDialog: ProgressDialog? = null
    /**
     * A weak reference, so a destroyed target can be collected; after that, findTargetFragment
     * searches by targetUid instead.
     */
    private var targetFragmentRef: WeakReference<Fragment>? = null
    private var targetUid: String? = null

    val observers = CompositeDisposable()

    /**
     * Replaced by the saved value on restore, so a targetUid held by another fragment still
     * matches after recreation.
     */
    var uid: String = UUID.randomUUID().toString()

    fun finishWithResult(
        resultCode: Int,
        intent: Intent?
    ) {
        // Read before dismissing and delivering the result; -1 means no result is delivered.
        val requestCode = requestCode
        // Also captured in advance, since dismissNow removes the fragment at once.
        val activity = activity
        if (dismissNowEnabled) {
            dismissNow()
        } else {
            getRouterFragment()?.popTopFragment()
        }

        // Forwards only when the arguments carried requestForResult and the activity implements
        // AccountInfo; for example, requestCode 5 after finish() forwards (5, RESULT_CANCELED,
        // null).
        if (requestCode != NO_REQUEST_CODE && activity is AccountInfo) {
            activity.forwardActivityResult(requestCode, resultCode, intent)
        }
    }

    fun findTargetFragment(): Fragment? {
        targetFragmentRef?.get()?.let {
            return it
        }

        // Searches top-level fragments first, then one level of their child fragments; deeper
        // nesting is not searched.
        activity?.supportFragmentManager?.let { fm ->
            fm.fragments.firstOrNull {
                isSameFragment(
                    this,
                    it
                )
            }?.let { return it }

            fm.fragments?.forEach {
                it.childFragmentManager.fragments.firstOrNull { f -> isSameFragment(this, f) }
                    ?.let { return it }
            }
        }

        return null
    }

    fun linkTargetFragment(fragment: BaseDialogFragment) {
        targetFragmentRef = WeakReference(fragment)
        targetUid = fragment.uid
    }

    fun getRouterFragment(): RouterFragment? {
        var fragment: Fragment = this
        // Climbs the parentFragment chain and returns the nearest RouterFragment; returns null
        // when none is found, and then finishWithResult pops nothing.
        while (fragment.parentFragment != null) {
            val parentFragment = fragment.parentFragment
            if (parentFragment is RouterFragment) {
                return parentFragment
            }
            fragment = fragment.parentFragment!!
        }
        return null
    }

    fun hideProgressDialog() {
        progressDialog?.dismiss()
        progressDialog = null
    }

    /**
     * Check if the hosting activity is gone or finishing
     *
     * @return true if there is no activity or it is finishing
     */
    fun isFinishing(): Boolean {
        return activity.let {
            it == null || it.isFinishing
        }
    }

    override fun onDestroy() {
        // Clearing disposes every subscription added to observers while leaving the container
        // usable.
        observers.clear()
        super.onDestroy()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)

        // The target uid is written only once a target is linked; the fragment's own uid is always
        // written.
        targetUid?.let {
            outState.putString(ARG_TARGET_UID, it)
        }
        outState.putString(ARG_UID, uid)
    }

    final override fun onViewStateRestored(savedInstanceState: Bundle?) {
        super.onViewStateRestored(savedInstanceState)
        savedInstanceState?.let {
            if (it.containsKey(ARG_UID)) {
                // A key that is present but holds null yields a fresh uid rather than leaving uid
                // null.
                uid = it.getString(ARG_UID) ?: UUID.randomUUID().toString()
            }

            if (it.containsKey(ARG_TARGET_UID)) {
                targetUid = it.getString(ARG_TARGET_UID)
            }
        }
    }

    /**
     * Show alert dialog.
     *
     * @param title    the title
     * @param msg      the msg
     * @param runnable the runnable
     */
    fun showAlertDialog(
        title: String,
        msg: String,
        runnable: Runnable?
    ) {
        view.let {
            // Needs both a live activity and a view, because the builder uses the view's context;
            // otherwise nothing is shown.
            if (!isFinishing() && it != null){
                val context = it.context
                val builder = AlertDialog.Builder(context)
                builder.setTitle(title)
                builder.setMessage(msg)
                // With cancel disabled, the OK button is the only way to close the dialog; the
                // runnable, which may be null, goes to its listener.
                builder.setCancelable(false)
                builder.setPositiveButton(
                    getString(R.string.btn_ok),
                    DismissRunnableClickListener(runnable)
                )
                builder.show()
            }
        }
    }

    /**
     * Show keyboard.
     *
     * @param show the show
     * @param view the view
     */
    fun showKeyboard(
        show: Boolean,
        view: View?
    ) {
        if (this.view != null && this.view?.context != null) {
            val imm =
                this.view?.context?.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            // The view parameter is used only to show the keyboard; hiding uses this fragment's
            // own window token, and show with a null view also hides.
            if (show && view != null) {
                imm.showSoftInput(view, 0)
            } else {
                imm.hideSoftInputFromWindow(this.view?.windowToken, 0)
            }
        }
    }

    fun showProgressDialog(
        listener: DialogInterface.OnCancelListener? = null,
        cancelable: Boolean = false
    ): Dialog? {
        activity?.let {
            val message = it.getString(R.string.dlg_processing)
            // Dismisses any earlier progress dialog first, so at most one is held.
            hideProgressDialog()

            val helper = AppComponent2.getInstance().notificationHelperProvider.get()

            progressDialog = helper.showProgressDialog(
                requireContext(),
                message,
                false,
                null
            ).also {
                it.setCanceledOnTouchOutside(false)
                // Wraps the caller's listener so that a cancel also clears progressDialog before
                // the caller is notified.
                it.setOnCancelListener(
                    ProgressCancelListener(
                        this,
                        listener
                    )
                )
                it.show()
            }

            // Returns the shown dialog; the method returns null when no activity is attached.
            return progressDialog!!
        }

        return null
    }

    fun finish() {
        finishWithResult(AppCompatActivity.RESULT_CANCELED, null)
    }

    /**
     * The cast throws ClassCastException if the activity exists but is not an IdleTimeoutActivity.
     */
    val activityAsBase: IdleTimeoutActivity?
        get() = activity as IdleTimeoutActivity?

    val dialogRouter: RouterFragment?
        get() = AppNavigator.findRouter(activity)

    val mainRouter: RouterFragment?
        get() = AppNavigator.findNavRouter(activity)

    /**
     * Yields -1 when there are no arguments or the key is absent.
     */
    val requestCode: Int
        get() = arguments?.getInt("requestForResult", NO_REQUEST_CODE)
            ?: NO_REQUEST_CODE

    companion object {
        private const val DEFAULT_CODE = 0
        private const val NO_REQUEST_CODE = -1
        private const val ARG_TARGET_UID = "base.fragment.target.uid"
        private const val ARG_UID = "base.fragment.uid"

        /**
         * Matches a controller by instanceId or a dialog by uid against the owner's targetUid;
         * with no targetUid, no dialog can match, because uid is never null.
         */
        private fun isSameFragment(owner: BaseDialogFragment, fragment: Fragment): Boolean {
            return fragment is BaseController && fragment.instanceId == owner.targetUid ||
                    fragment is BaseDialogFragment && fragment.uid == owner.targetUid
        }
    }
}
