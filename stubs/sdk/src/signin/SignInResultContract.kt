// A stand-in for outside code that can't be had here: the Piano ID sign-in SDK's activity-result
// contract. With no sign-in screen here, every sign-in comes back cancelled (null).
package signin

import android.content.Context
import android.content.Intent
import androidx.activity.result.contract.ActivityResultContract
import signinresult.SignInResult

class SignInResultContract : ActivityResultContract<SignInClient.Request, SignInResult?>() {
    override fun createIntent(context: Context, input: SignInClient.Request): Intent = Intent()

    override fun parseResult(resultCode: Int, intent: Intent?): SignInResult? = null
}
