package app.profile

import android.content.Intent
import android.widget.ImageView

/**
 * A screen that shows the user's avatar and lets the avatar picker start the camera or the
 * gallery for a result.
 */
interface AvatarHost {
    fun getAvatarView(): ImageView

    fun startActivityForResult(intent: Intent, requestCode: Int)
}
