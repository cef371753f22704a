package app.reader.listeners

import android.view.View
import app.articledetails.BaseController
import app.home2.HomeFragment
import app.ui4.Resource

/**
 * Click listener shared by several screens; [kind] selects which action runs on [target].
 */
class ViewModelClickListener(val target: BaseController,
                             val kind: Int): View.OnClickListener {

    override fun onClick(v: View?) {
        when(kind) {
            0 -> {
                // Kind 0 needs a target that is both a BaseController and a
                // CollectionsBaseFragment; otherwise the cast fails.
                val viewModel = (target as CollectionsBaseFragment).viewModel
                // Signal loading before the data is requested again
                viewModel.profileIdLiveData.postValue(Resource.LoadingResource())
                // Reload runs right after Loading is posted, so observers can show progress first.
                viewModel.reload()
            }
            else -> (target as HomeFragment).openCollections()
        }
    }

}
