package app.navigation

import android.content.Intent

/** A screen that takes the result of a screen it opened (request 2002 of the sign-in screen). */
interface ActivityResultReceiver {
    fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?)
}
