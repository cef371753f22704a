/*
 * Reads and clears a "ForceUpdatingIds" flag in the private "BranchAnalytics" preferences. The
 * flag reads false when it was never written.
 */
package app.update

import android.content.Context
import android.content.SharedPreferences
import app.purchase2.PrefsHelper

class BranchPreferences(context: Context) {

    fun resetForceUpdatingIds() {
        PrefsHelper.setBoolean(preferences, "ForceUpdatingIds", false)
    }

    fun isForceUpdatingIds(): Boolean {
        return preferences.getBoolean("ForceUpdatingIds", false)
    }

    val preferences: SharedPreferences =
        context.getSharedPreferences("BranchAnalytics", Context.MODE_PRIVATE)
}
