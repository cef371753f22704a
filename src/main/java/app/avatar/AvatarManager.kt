package app.avatar

import android.content.Context

/**
 * Holds the application context the account screen's avatar handling works in.
 */
class AvatarManager(val context: Context)
