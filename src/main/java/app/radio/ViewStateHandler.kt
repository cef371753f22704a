/*
 * Turns each RadioViewState into changes on a RadioFragment: it fills the page preview, closes
 * with a toast when no radio exists, sets the toolbar label and article image, reveals and fades
 * the section banner while rebuilding dot indicators, wires swipe gestures, or starts an issue
 * load. Views are reached through the fragment's binding, and the handler keeps no state besides
 * the fragment.
 */
package app.radio

import android.graphics.drawable.BitmapDrawable
import android.view.GestureDetector
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast
import androidx.lifecycle.lifecycleScope
import app.callback.ResultCallback
import app.di2.AppComponent2
import display.DisplayUtils
import app.extensions.isNotNullOrBlank
import app.issue.ContentType
import app.issue.IssueNavigator
import logging.Logger
import app.extensions2.DalraVanUtils
import com.evsanor.gazette.android.R
import kotlinx.coroutines.launch
import radio.RadioFragment

class ViewStateHandler(private val fragment: RadioFragment) {

    private val binding get() = fragment.binding

    /**
     * Logs the state's class name, then dispatches; every RadioViewState subtype has exactly one
     * branch.
     */
    fun handle(viewState: RadioViewState) {
        Logger.instance.apply {
            info("processViewState")
            tag(viewState::class.java.simpleName)
        }
        when (viewState) {
            is RadioViewState.NewRadioData -> {
                // The table-of-contents button stays hidden, still taking layout space, while the
                // view model has no current item.
                binding.radioToolbarToc.visibility = if (fragment.viewModel.currentItem == null) View.INVISIBLE else View.VISIBLE
                // A foreign Navigation type becomes an empty IssueNavigator, so the preview
                // receives an IssueNavigator in every case.
                val radioData = viewState.radioData as? IssueNavigator ?: IssueNavigator()

                (fragment.radioPagePreview)?.let { radio ->
                    radio.articleAction = viewState.articleAction
                    radio.libraryItem = viewState.libraryItem
                    radio.radioItem = radioData

                    viewState.radioItem?.let {
                        // Only when an article is given is the selection cleared to -1 and that
                        // article shown; otherwise the preview keeps its selection. The loading
                        // indicator is hidden even without a preview.
                        radio.selectedIndex = -1
                        radio.showArticle(it)
                    }
                }

                DalraVanUtils.hide(binding.radioLoading)
            }
            RadioViewState.NoRadioAvailable -> {
                // Same toolbar rule as above, then a long toast reports that no radio exists and
                // the fragment finishes.
                binding.radioToolbarToc.visibility = if (fragment.viewModel.currentItem == null) View.INVISIBLE else View.VISIBLE
                Toast.makeText(fragment.activity, fragment.getString(R.string.no_radio), Toast.LENGTH_LONG).show()
                fragment.finish()
            }

            is RadioViewState.ToolbarCurrentPositionLabel -> binding.radioToolbarCurrentPosition.text = viewState.value

            is RadioViewState.ArticleImageChanged -> {
                (fragment.articlePreviewImage)?.let {
                    // A null bitmap still yields a drawable, but the image view is then GONE.
                    it.setImageDrawable(BitmapDrawable(it.resources, viewState.bitmap))
                    it.visibility = if (viewState.bitmap == null) View.GONE else View.VISIBLE
                }
            }

            is RadioViewState.SectionChanged -> {
                (fragment.view?.findViewById<View>(R.id.section_frame))?.let {
                    // Visibility and alpha are reset before the fade is launched, so each section
                    // change starts from a fully shown frame.
                    it.visibility = View.VISIBLE
                    it.alpha = 1.0f
                    it.findViewById<TextView>(R.id.section_title)?.text =
                        viewState.section?.title
                    it.findViewById<TextView>(R.id.section_subtitle)?.let { subTitle ->
                        subTitle.text = fragment.getTitle()
                        // The subtitle comes from the fragment's title, not the section, and
                        // collapses when that title is null or blank.
                        subTitle.visibility = if (isNotNullOrBlank(fragment.getTitle())) View.VISIBLE else View.GONE
                    }
                    // The fade runs in the fragment's lifecycle scope, ending with it, and the dot
                    // rebuild below does not wait for it.
                    fragment.lifecycleScope.launch {
                        ViewFadeCoroutine(it)
                    }
                    // Rebuild one dot indicator per article of the section
                    binding.dotPager.apply {
                        // A null section or article list counts as zero articles; a missing
                        // presenter gives span count 0.
                        val articlesCount = viewState.section?.articles?.size ?: 0
                        val spanCount = fragment.viewModel.articlePresenter?.spanCount ?: 0

                        // With zero articles the pager ends empty, with an empty dots list, and
                        // layout settings stay untouched.
                        removeAllViews()
                        val dotsNew = arrayListOf<View>()
                        dots = dotsNew
                        if (articlesCount != 0) {
                            var i = 0
                            while (i < articlesCount) {
                                val params = LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                                val density = DisplayUtils.density
                                // Each dot is 8dp square with 4dp side margins; at density 2.0
                                // that is 16px with 8px margins.
                                params.height = (8f * density).toInt()
                                params.width = (8f * density).toInt()
                                params.rightMargin = (4f * density).toInt()
                                params.leftMargin = (4f * density).toInt()
                                val indicator = View(context)
                                indicator.setLayoutParams(params)
                                indicator.setBackgroundResource(R.drawable.dot_pager_indicator)
                                dotsNew.add(indicator)
                                addView(indicator)
                                i++
                            }
                            gravity = Gravity.CENTER
                            orientation = LinearLayout.HORIZONTAL
                            // The selected dot is the presenter's span count, not 0.
                            currentItem = spanCount
                            requestLayout()
                        }
                    }
                }
            }

            is RadioViewState.RadioTypeDetected -> {
                // Each detection installs a new detector, replacing the previous touch listener on
                // touchArea; the first SwipeListener argument is true only for ISSUE content.
                GestureDetector(
                    fragment.activity,
                    SwipeListener(
                        viewState.dataType == ContentType.ISSUE,
                        ApplyStateELambda(fragment),
                        ApplyStateGLambda(fragment),
                        ApplyStateHLambda(fragment),
                        ApplyStateFLambda(fragment)
                    )
                ).apply {
                    binding.touchArea.setOnTouchListener(GestureTouchListener(this))
                }
            }

            is RadioViewState.IssueBuyingRequired -> {
                viewState.request.let { request ->
                    val cid = request.issueString
                    val service = request.service
                    val appComponent = AppComponent2.getInstance()
                    fragment.tts = appComponent
                        .createActivityComponent(fragment.activity)
                        .apply {
                            // The component is set up with the request's issue string and service
                            // before it is stored in fragment.tts.
                            this.withIssue(cid, service)
                        }
                    // Both callbacks are attached before loadIssue, so its responses reach them.
                    fragment.tts?.resultCallback = ResultCallback(fragment)
                    fragment.tts?.listener = IssuesResponseHandler(fragment, appComponent)
                    fragment.tts?.loadIssue()
                }
            }
        }
    }
}
