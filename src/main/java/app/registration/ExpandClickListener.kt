/*
 * For id 0, the click toggles the email promo section of CreateAccountView and animates its arrow.
 * Any other id opens the avatar pick menu on the More screen.
 */
package app.registration

import android.animation.ObjectAnimator
import android.view.View
import com.evsanor.pressreader.android.accounts.registration.view.CreateAccountView
import app.more.MoreFragment

class ExpandClickListener(private val view: Any, private val id: Int) : View.OnClickListener {

    override fun onClick(p0: View?) {
        when (id) {
            0 -> (view as CreateAccountView).run {
                // Any visibility other than GONE, INVISIBLE included, counts as expanded, so the
                // click collapses it.
                val isExpand = emailPromoContainer.visibility == View.GONE
                emailPromoContainer.visibility = if (isExpand) View.VISIBLE else View.GONE
                // Example: a GONE container turns VISIBLE and the arrow turns from 0 to 180
                // degrees over 200 ms; collapsing runs from 180 back to 0.
                ObjectAnimator.ofFloat(
                    arrow,
                    "rotation",
                    if (isExpand) 0F else 180F,
                    if (isExpand) 180F else 0F
                )
                    .setDuration(200)
                    .start()
            }
            else -> (view as MoreFragment).run {
                avatarUploadPresenter.showPickMenu()
            }
        }
    }
}
