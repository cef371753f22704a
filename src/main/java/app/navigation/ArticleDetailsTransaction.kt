package app.navigation

import androidx.fragment.app.FragmentTransaction
import com.evsanor.gazette.android.R

/**
 * Fades the article details in over the list they were opened from, and out again on back.
 */
object ArticleDetailsTransaction : Function1<FragmentTransaction, Unit> {
    override fun invoke(transaction: FragmentTransaction) {
        transaction.setCustomAnimations(R.anim.fade_in, R.anim.fade_out, R.anim.fade_in, R.anim.fade_out)
    }
}
