package tips

import android.app.Activity
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.PopupWindow
import app.di2.AppComponent2
import threading.MainThread

/**
 * Shows a screen's first-run tips once: a popup over the activity holds the tip views, the
 * subclass names the keys of the tips not yet seen and shows their views, and every key shown is
 * marked seen in the tips preferences when the popup is dismissed (a tap on it dismisses it).
 */
abstract class TipsBinder(val activity: Activity, val rootView: View) {
    val popupWindow = PopupWindow(rootView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
    val showRunnable = Runnable { show() }

    init {
        rootView.setOnClickListener { popupWindow.dismiss() }
    }

    /** Adds to showKeys the keys of this screen's tips that were not seen yet. */
    abstract fun prepare(showKeys: MutableList<String>)

    /** Shows the views of the tips whose keys are in showKeys and hides the others. */
    abstract fun applyVisibility(view: View, showKeys: MutableList<String>)

    open fun canShow(): Boolean = !activity.isFinishing && !popupWindow.isShowing

    fun showDelayed(delayMs: Long) {
        MainThread.getHandler().removeCallbacks(showRunnable)
        MainThread.getHandler().postDelayed(showRunnable, delayMs)
    }

    fun show() {
        if (!canShow()) return
        val keys = ArrayList<String>()
        prepare(keys)
        if (keys.isEmpty()) return
        applyVisibility(rootView, keys)
        if (keys.isEmpty()) return
        popupWindow.setOnDismissListener {
            val editor = AppComponent2.getInstance().userSettings.tipsPrefs.edit()
            keys.forEach { editor.putBoolean(it, true) }
            editor.apply()
        }
        popupWindow.showAtLocation(activity.window.decorView, Gravity.NO_GRAVITY, 0, 0)
    }
}
