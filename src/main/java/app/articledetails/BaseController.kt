/*
 * Base fragment for app screens that adds an instance id, a target controller for results, dialog
 * and keyboard helpers, and view-model creation. The instance id and target ids are saved in
 * onSaveInstanceState and restored in onViewCreated, so a target can be found again by id through
 * a router after recreation. finish, popBackStack and finishWithTargetController remove or pop
 * this controller through the enclosing RouterFragment. They forward the result to an AccountInfo
 * activity when a request code was passed in the arguments.
 */
package app.articledetails

import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.os.IBinder
import android.view.View
import android.view.inputmethod.InputMethodManager
import androidx.annotation.IdRes
import androidx.annotation.StringRes
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import app.navigation.AccountInfo
import app.navigation.AppNavigator
import app.navigation.NavigationBarController
import app.listeners.IdleTimeoutActivity
import com.evsanor.gazette.android.R
import com.evsanor.pressreader.android.core.RouterFragment
import app.di2.AppComponent2 as AppComponent
import io.reactivex.disposables.CompositeDisposable
import java.util.UUID

abstract class BaseController @JvmOverloads constructor(bundle: Bundle? = null) : Fragment() {

    /**
     * Random for each new instance; replaced by the saved value in onViewCreated, so targets that
     * stored it keep matching after recreation.
     */
    var instanceId: String = UUID.randomUUID().toString()

    /**
     * Direct reference that is not saved; after recreation getTargetBaseFragment falls back to
     * targetInstanceId.
     */
    private var targetBaseFragment: BaseController? = null

    private var targetInstanceId: String? = null

    /**
     * Looked up in mainRouter rather than routerFragment; when set and found, it takes precedence
     * over the base target.
     */
    private var customTargetInstanceId: String? = null

    private var resultCode: Int = 0
        private set

    private var resultIntent: Intent? = null
        private set

    /**
     * The one progress dialog this controller keeps; showDialog dismisses any previous one before
     * storing the new one.
     */
    private var progressDialog: Dialog? = null

    /**
     * Cleared rather than disposed in onDestroyView, so it can still accept new disposables
     * afterwards.
     */
    val subscription: CompositeDisposable = CompositeDisposable()

    val activityAsBase: IdleTimeoutActivity?
        get() = activity as IdleTimeoutActivity?

    val activityAsMain: AccountInfo?
        get() = activity as AccountInfo?

    val navController: NavigationBarController
        get() = AppComponent.getInstance().navBarController

    val appNavigator: AppNavigator
        get() = AppComponent.getInstance().navigationController

    open val title: String?
        get() = null

    /**
     * Never null: with no arguments set, a fresh empty Bundle is returned on each call, so writes
     * to it are lost.
     */
    val args: Bundle
        get() = arguments ?: Bundle()

    /**
     * -1 when the arguments have no "requestForResult" entry; finish and popBackStack forward a
     * result only when it is not -1.
     */
    val requestCode: Int
        get() = args.getInt("requestForResult", -1)

    val mainRouter: RouterFragment?
        get() = AppNavigator.findNavRouter(activity)

    val dialogRouter: RouterFragment?
        get() = AppNavigator.findRouter(activity)

    // Nearest ancestor fragment that is a RouterFragment
    val routerFragment: RouterFragment?
        get() {
            // Walks up the parents and returns the first RouterFragment found, or null when no
            // ancestor is one.
            var fragment: Fragment? = this
            while (fragment != null && fragment.parentFragment != null) {
                if (fragment.parentFragment is RouterFragment) {
                    return fragment.parentFragment as RouterFragment
                }
                fragment = fragment.parentFragment
            }
            return null
        }

    open val topFragment: Fragment?
        get() = this

    open val topBaseFragment: BaseController?
        get() = this

    /**
     * A bundle passed to the constructor replaces the fragment's arguments; null leaves them
     * unchanged.
     */
    init {
        bundle?.let { arguments = it }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putString("customTargetInstanceId", customTargetInstanceId)
        outState.putString(KEY_INSTANCE_ID, instanceId)
        outState.putString(KEY_TARGET_INSTANCE_ID, targetInstanceId)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Each id is restored only when present in the saved state, so an absent value keeps the
        // current field.
        savedInstanceState?.getString("customTargetInstanceId")?.let { customTargetInstanceId = it }
        savedInstanceState?.getString(KEY_INSTANCE_ID)?.let { instanceId = it }
        savedInstanceState?.getString(KEY_TARGET_INSTANCE_ID)?.let { targetInstanceId = it }

        super.onViewCreated(view, savedInstanceState)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        subscription.clear()
    }

    open fun handleBack(): Boolean {
        return false
    }

    open fun onNavigateUp() {}

    open fun onBecomeTopVisible() {}

    fun getStringNotNull(@StringRes id: Int): String {
        return activity?.getString(id) ?: ""
    }

    fun getHeightPaddingsSafe(@IdRes id: Int): Int {
        val view = view?.findViewById<View>(id)

        return view?.let { it.paddingTop + it.paddingBottom } ?: 0
    }

    fun getViewHeightSafe(@IdRes id: Int): Int {
        val view = view?.findViewById<View>(id)

        return view?.height ?: 0
    }

    /**
     * Prefers the live reference; otherwise looks the saved id up in the enclosing router, and
     * returns null when neither is available.
     */
    fun getTargetBaseFragment(): BaseController? {
        val fragment = targetBaseFragment
        if (fragment != null) {
            return fragment
        }

        val instanceId = targetInstanceId
        if (instanceId != null) {
            return routerFragment?.findFragmentByInstanceId(instanceId)
        }

        return null
    }

    /**
     * Example: with customTargetInstanceId set but no match in mainRouter, the result falls back
     * to getTargetBaseFragment.
     */
    private fun getCustomTargetController(): BaseController? {
        return customTargetInstanceId
            ?.let { mainRouter?.findFragmentByInstanceId(it) }
            ?: getTargetBaseFragment()
    }

    fun setCustomTargetController(fragment: BaseController) {
        customTargetInstanceId = fragment.instanceId
    }

    fun setTargetBaseFragment(targetFragment: BaseController?) {
        targetInstanceId = targetFragment?.instanceId

        targetBaseFragment = targetFragment
    }

    fun isFinishing(): Boolean {
        // True when there is no activity, so showAlertDialog does nothing once the controller is
        // detached.
        return activity?.isFinishing != false
    }

    fun showKeyboard(isShow: Boolean, view: View? = null) {
        // Does nothing while this controller has no view; showing also needs a target view, and
        // any other call hides the keyboard for this controller's window.
        if (this.view == null) return

        if (this.view?.context != null) {
            val imm = this.view?.context?.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            if (isShow && view != null) {
                imm.showSoftInput(view, 0)
            } else {
                imm.hideSoftInputFromWindow(this.view?.windowToken, 0)
            }
        }
    }

    fun hideKeyboard(token: IBinder?) {
        token?.let {
            // Uses the activity's input method service; nothing happens when the token or the
            // activity is null.
            val imm = activity?.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager?
            imm?.hideSoftInputFromWindow(it, 0)
        }
    }

    /**
     * The view model is scoped to this fragment's viewModelStore, so repeated calls for the same
     * type return the same instance.
     */
    inline fun <reified T : ViewModel> createViewModel(): T {
        val application = requireActivity().application
        return ViewModelProvider(viewModelStore, ViewModelProvider.AndroidViewModelFactory(application)).get(T::class.java)
    }

    inline fun <reified T : ViewModel> createViewModel(factory: ViewModelProvider.Factory): T {
        return ViewModelProvider(viewModelStore, factory).get(T::class.java)
    }

    inline fun <reified T : ViewModel> createViewModel(factory: ViewModelProvider.AndroidViewModelFactory): T {
        return ViewModelProvider(viewModelStore, factory).get(T::class.java)
    }

    // region show dialogs

    fun showErrorAlertDialog(msg: String) {
        showAlertDialog(getString(R.string.error_dialog_title), msg, null)
    }

    fun showErrorAlertDialog(@StringRes messageId: Int) {
        showErrorAlertDialog(getString(messageId), null)
    }

    fun showErrorAlertDialog(msg: String, callback: Runnable?) {
        showAlertDialog(getString(R.string.error_dialog_title), msg, callback)
    }

    open fun hideProgressDialog() {
        progressDialog?.dismiss()
        progressDialog = null
    }

    open fun showProgressDialog(
        listener: DialogInterface.OnCancelListener? = null,
        isIndeterminate: Boolean = true
    ): Dialog? {
        // Returns null and shows nothing when there is no activity; the dialog is cancelable, but
        // not by an outside touch.
        return activity?.getString(R.string.dlg_processing)?.let { message ->
            showDialog(message, true, isIndeterminate, false, listener)
        }
    }

    fun showAlertDialog(title: String, msg: String, callback: Runnable? = null) {
        showAlertDialog(title, msg, getString(R.string.btn_ok), callback)
    }

    fun showAlertDialog(title: String, msg: String, positiveActionText: String, callback: Runnable? = null) {
        val view = view

        // A detached controller or one without a view shows nothing, and the callback never runs.
        if (isFinishing() || view == null) return

        androidx.appcompat.app.AlertDialog.Builder(view.context)
            .setTitle(title)
            .setMessage(msg)
            .setCancelable(false)
            .setPositiveButton(positiveActionText) { dialog, _ ->
                dialog.dismiss()
                // The dialog is not cancelable, so the callback runs only from the positive
                // button.
                callback?.run()
            }
            .show()}

    open fun showDialog(
        message: String,
        cancelable: Boolean,
        isIndeterminate: Boolean,
        canceledOnTouchOutside: Boolean,
        listener: DialogInterface.OnCancelListener?
    ): Dialog {
        // Keeps a single progress dialog by dismissing the previous one first.
        hideProgressDialog()

        val dialog = AppComponent.getInstance().notificationHelperProvider.get().showProgressDialog(requireContext(), message, false, null)

        dialog.setCanceledOnTouchOutside(canceledOnTouchOutside)
        // Cancelling clears the stored dialog before the caller's listener runs.
        dialog.setOnCancelListener { cancelledDialog ->
            hideProgressDialog()

            listener?.onCancel(cancelledDialog)
        }
        progressDialog = dialog

        dialog.show()

        return dialog
    }

    // endregion

    // region navigate back

    fun popBackStack(resultCode: Int, resultIntent: Intent?) {
        this.resultCode = resultCode
        this.resultIntent = resultIntent

        routerFragment?.let { router ->
            router.popTopFragment()
        }


        val activity = activity
        val requestCode : Int = requestCode
        // The result is forwarded only with a request code and an AccountInfo activity; otherwise
        // it stays in the private fields.
        if (requestCode != -1) {
            if (activity is AccountInfo) {
                activity.forwardActivityResult(requestCode, resultCode, this.resultIntent)
            }
        }
    }

    fun finish() {
        // Closing without a result reports RESULT_CANCELED with no intent.
        finish(Activity.RESULT_CANCELED, null)
    }

    fun finish(resultCode: Int, resultIntent: Intent?) {
        this.resultCode = resultCode
        this.resultIntent = resultIntent

        routerFragment?.let { router ->
            router.removeFragment(this)
        }


        val activity = activity
        val requestCode : Int = requestCode
        if (requestCode != -1) {
            if (activity is AccountInfo) {
                activity.forwardActivityResult(requestCode, resultCode, this.resultIntent)
            }
        }
    }

    /**
     * Returns true only when a target ActivityResultListener consumed the result; in that case
     * this controller is not finished here.
     */
    fun finishWithTargetController(resultCode: Int, resultIntent: Intent? = null): Boolean {
        var handled = false
        val targetController = getCustomTargetController()

        if (targetController is ActivityResultListener) {
            handled = targetController.onActivityResult(this, resultCode, resultIntent)
            if (!handled) {
                finish(resultCode, resultIntent)
            }
        }
        else {
            finish(resultCode, resultIntent)
        }

        return handled
    }

    // endregion

    companion object {
        /**
         * Keys for saving the ids across recreation; the custom target id uses a literal key
         * instead.
         */
        private const val KEY_INSTANCE_ID = "Controller.instanceId"
        private const val KEY_TARGET_INSTANCE_ID = "Controller.target.instanceId"
    }
}
