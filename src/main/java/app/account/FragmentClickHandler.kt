/*
 * Maps a click to one of three fragment actions by kind: back for account details, closing a base
 * dialog fragment, or subscribing on a publication details fragment.
 */
package app.account

import android.view.View
import androidx.fragment.app.Fragment
import com.evsanor.pressreader.android.thumbnail.NewspaperDownloadProgress
import app.articledetails.BaseDialogFragment
import com.evsanor.pressreader.android.ui.PublicationDetailsFragment

class FragmentClickHandler(@JvmField val fragment: Fragment, @JvmField val kind: Int) : View.OnClickListener {
    override fun onClick(v: View) = when (kind) {
        0 -> {
            (fragment as AccountDetailsFragment).dispatch(AccountAction.Back)
        }
        1 -> {
            (fragment as BaseDialogFragment).finish()
        }
        else -> with(fragment as PublicationDetailsFragment) {
            // Subscribe is skipped only when the download state is Disabled, so a null progress
            // still subscribes.
            if (downloadProgress?.state !== NewspaperDownloadProgress.DownloadState.Disabled) {
                onSubscribeSelected(2)
            }
        }
    }.run {}
}
