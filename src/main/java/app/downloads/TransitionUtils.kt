/*
 * Extension helpers for fragment transition animations and for opening this app's system settings
 * page. The file-level JvmName lets Java callers reach these helpers as static methods on
 * TransitionUtils. Each transaction helper returns the same transaction, so calls can be chained.
 */
@file:JvmName("TransitionUtils")

package app.downloads

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.provider.Settings
import androidx.fragment.app.FragmentTransaction
import com.evsanor.gazette.android.R
import display.DisplayUtils

fun FragmentTransaction.setFadeTransition() = apply {
    setCustomAnimations(R.anim.fade_in, R.anim.fade_out)
}

/**
 * Tablets get the scale-and-fade animation, and other devices fall back to the slide-down one.
 */
fun FragmentTransaction.setScaleFadeTransition() = apply {
    if (DisplayUtils.isTablet()) {
        setCustomAnimations(R.anim.scale_fade_in, R.anim.scale_fade_out)
    } else {
        setSlideDownTransition()
    }
}

/**
 * Opens the system app-details screen for this app's own package, where the user can change its
 * permissions.
 */
fun Activity.openAppSettings() {
    val packageName = packageName
    val intent = Intent()
    intent.action = Settings.ACTION_APPLICATION_DETAILS_SETTINGS
    intent.data = Uri.fromParts("package", packageName, null)
    startActivity(intent)
}

fun FragmentTransaction.setSlideDownTransition() = apply {
    setCustomAnimations(R.anim.slide_down_in, R.anim.slide_down_out)
}
