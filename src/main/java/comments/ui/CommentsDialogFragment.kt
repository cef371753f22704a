/*
 * Shows an article's comment thread in a dialog. onAttach takes the view-model factory from the
 * global component, which the lazy viewModels delegate reads later. bindView needs the article set
 * first, then loads the current service's comments with the optional comment argument and wires a
 * CommentsListener back to this fragment. Activity results go to the thread's add-comment view.
 */
package comments.ui

import android.content.Context
import android.content.Intent
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.fragment.app.viewModels
import androidx.lifecycle.ViewModelProvider
import app.article5.Article
import app.articledetails.BaseDialogBindingFragment
import app.di2.AppComponent2
import app.di2.ComponentImpl
import app.di2.ServiceInitializer
import com.evsanor.pressreader.android.databinding.DialogFragmentCommentsThreadBinding
import display.DisplayUtils
import app.widgets.applyInsets
import java.util.Objects

class CommentsDialogFragment : BaseDialogBindingFragment<DialogFragmentCommentsThreadBinding>() {
    interface CommentsHost {
    }

    companion object {}

    /**
     * Assigned only when ServiceInitializer.initializer is non-null; otherwise the first access to
     * viewModel throws UninitializedPropertyAccessException.
     */
    lateinit var viewModelProvider: ViewModelProvider.Factory

    private val viewModel by viewModels<CommentsViewModel>(ownerProducer = { this },
            factoryProducer = { viewModelProvider })

    /**
     * Must be assigned before the view is bound, or bindView dismisses the dialog.
     */
    lateinit var article: Article

    /**
     * Read once from the "comment" argument; null when absent, and passed as-is to loadComments.
     */
    private val commentText by lazy {
        arguments?.getString("comment")
    }

    private val newspaperMode by lazy {
        arguments?.getBoolean("newspaper_mode") ?: false
    }

    /**
     * When null, CommentsListener reports no thread updates.
     */
    var host: CommentsHost? = null

    override fun onAttach(context: Context) {
        super.onAttach(context)
        ServiceInitializer.initializer?.let {
            viewModelProvider = (it as ComponentImpl).viewModelFactoryProvider.get()
        }
    }

    override fun getBindingInflater(): (LayoutInflater, ViewGroup?, Boolean) -> DialogFragmentCommentsThreadBinding =
        DialogFragmentCommentsThreadBinding::inflate

    override fun bindView(binding: DialogFragmentCommentsThreadBinding) {
        if (!::article.isInitialized) {
            dismissAllowingStateLoss()
            return
        }

        binding.root.applyInsets()
        with(binding.commentsThreadView) {
            // touching the view model creates it before the comments are loaded
            Objects.requireNonNull(viewModel)
            loadComments(AppComponent2.instance.serviceManager.currentService, this@CommentsDialogFragment.article, commentText)
            listener = CommentsListener(this@CommentsDialogFragment)

            if (DisplayUtils.isTablet()) {
                val params = layoutParams
                val width = DisplayUtils.getScreenSize(requireContext()).let {
                    minOf(it.x, it.y)
                }

                // Example: density 2 gives 1400 px; on a 1200x1920 screen the shorter side, 1200,
                // wins.
                val desiredWidth = (700 * DisplayUtils.density).toInt()

                params.width = minOf(width, desiredWidth)
            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // Passes the returned URI, possibly null, only if the thread has an add-comment view.
        binding.commentsThreadView.addCommentView?.onResult(data?.data)
    }
}
