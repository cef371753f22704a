/*
 * Callback that takes a nullable Boolean and, for any non-null value, clears the fragment's
 * loading state and shows the auto-download alert. The alert's positive and negative buttons pass
 * control to the include and decline listeners, which call refreshTitle with true or false.
 */
package app.publications3

import android.app.AlertDialog
import android.view.ContextThemeWrapper
import com.evsanor.gazette.android.R

internal class AutoDownloadDialogAction(private final val fragment: PublicationDetailsFragment) :
    Any(), Function1<Boolean?, Unit> {
    public override operator fun invoke(it: Boolean?) {
        // A null value shows nothing, while true and false open the same dialog because the value
        // itself is never read.
        if (it != null) {
            val viewModel = fragment.viewModel
            viewModel.isLoading.setValue(null)
            val context = fragment.getActivity()
            AlertDialog
                .Builder(ContextThemeWrapper(context, R.style.Theme_Pressreader_Info_Dialog_Alert))
                .setTitle(R.string.auto_download)
                .setMessage(R.string.new_issues_will_be_automatically_downloaded)
                .setPositiveButton(R.string.include_supplements, AutoDownloadIncludeClickListener(fragment))
                .setNegativeButton(R.string.maybe_later, AutoDownloadDeclineClickListener(fragment))
                .show()
        }
    }
}
