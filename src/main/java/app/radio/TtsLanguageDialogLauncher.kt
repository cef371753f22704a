/*
 * Function object that shows the fragment's TTS dialog about a missing language, with download and
 * use-English labels and three runnables built on the fragment; the Boolean is ignored.
 */
package app.radio

import com.evsanor.gazette.android.R
import radio.RadioFragment

class TtsLanguageDialogLauncher(private val fragment: RadioFragment) : (Boolean) -> Unit {

    override fun invoke(value: Boolean) {
        fragment.showTtsDialog(
            fragment.getString(R.string.tts_language_not_installed),
            fragment.getString(R.string.btn_download),
            fragment.getString(R.string.tts_use_english),
            DelayedTaskRunnable(fragment),
            ViewRunnable(fragment, 0),
            LifecycleRunnable(fragment, 0)
        )
    }
}
