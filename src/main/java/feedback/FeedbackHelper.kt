package feedback

import android.app.Activity
import android.content.Intent
import android.net.Uri
import app.di2.AppComponent2
import com.evsanor.gazette.android.R

/**
 * Starts an email to the configured feedback address; a null subject uses the feedback title.
 */
object FeedbackHelper {
    @JvmStatic
    fun sendFeedback(activity: Activity, subject: String?) {
        val email = AppComponent2.getInstance().appConfiguration.settingsOption.prefFeedbackEmail.orEmpty()
        val intent = Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:$email"))
            .putExtra(Intent.EXTRA_SUBJECT, subject ?: activity.getString(R.string.pref_feedback))
        if (intent.resolveActivity(activity.packageManager) != null) {
            activity.startActivity(intent)
        }
    }
}
