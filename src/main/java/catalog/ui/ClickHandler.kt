package catalog.ui

import android.view.View
import android.widget.SeekBar
import app.reading.widgets.TextScaler
import com.evsanor.gazette.android.R
import com.evsanor.pressreader.android.reading.nativeflow.ArticleDetailsView
import app.di2.AppComponent2 as ServiceLocator
import app.publications3.PublicationsFragment

/**
 * One click listener serves three targets, chosen by i. With 0 it starts onboarding through the
 * PublicationsFragment's view model. With 1 it shows the translation disclaimer for an
 * ArticleDetailsView. Any other value treats target as a SeekBar, lowers the text scale and moves
 * the bar to the stored scale. The target must match its branch, or the cast throws.
 */
class ClickHandler(
    private val target: Any,
    private val i: Int
) : View.OnClickListener {

    override fun onClick(v: View) {
        when (this.i) {
            0 -> {
                (target as PublicationsFragment).let {
                    it.viewModel.launchOnboarding()
                }
            }

            1 -> {
                (target as ArticleDetailsView).let {
                    // Passes no title, so the disclaimer string is the whole message.
                    it.userNotification.create(
                        it.context, null, it.context.getString(R.string.translation_disclaimer)
                    ).show()
                }
            }

            else -> {
                (target as SeekBar).let {
                    TextScaler.decreaseScale()
                    // The middle of the seek bar stands for a zero offset
                    val scrollProgress = (it.max + 1) / 2
                    // Example: max 10 gives a midpoint of (10+1)/2 = 5 by integer division, so a
                    // stored scale of -2 sets progress 3.
                    it.progress = ServiceLocator.getInstance().getUserSettings().getTextScale() + scrollProgress
                }
            }
        }
    }
}
