package twitter.auth

import android.content.DialogInterface
import twitter4j.auth.AccessToken

class DismissCallback(
        private val onResult: (AccessToken?) -> Unit,
        private val helper: TwitterAuthHelper
) : DialogInterface.OnDismissListener {

    // Reached both when the user completes the OAuth flow and when they cancel
    override fun onDismiss(dialogInterface: DialogInterface) {
        // Clearing after the callback means the next request starts without a token from this one.
        onResult.invoke(helper.accessToken)
        helper.accessToken = null
        helper.activityRef.clear()
    }
}
