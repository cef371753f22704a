/*
 * Builds the article screen's view binding by hand. It inflates the article layout, attaches it to
 * the parent when asked, then finds each required child of article_content and wraps them in
 * ArticleContentBinding and ArticleBinding. The first lookup that fails stops with a
 * NullPointerException naming the missing id, and invoke lets the object act as a (LayoutInflater,
 * ViewGroup?, Boolean) -> ArticleBinding function.
 */
package app.article2

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.viewpager2.widget.ViewPager2
import com.evsanor.pressreader.android.databinding.ArticleBinding
import com.evsanor.pressreader.android.databinding.ArticleContentBinding
import com.evsanor.gazette.android.R
import com.evsanor.pressreader.android.reading.nativeflow.views.AnimatedPagePreview
import com.evsanor.pressreader.android.reading.nativeflow.views.ArticleToolsBlock

object ArticleBindingInflater : (LayoutInflater, ViewGroup?, Boolean) -> ArticleBinding {

    override fun invoke(
        inflater: LayoutInflater,
        container: ViewGroup?,
        attachToRoot: Boolean
    ): ArticleBinding {
        return inflate(inflater, container, attachToRoot)
    }

    fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): ArticleBinding {
        // Inflation always passes false for attaching, so the parent only supplies layout params;
        // the attach happens explicitly below when it is requested.
        val root = inflater.inflate(R.layout.fragment_articleview, parent, false)
        if (attachToParent) {
            // Requesting attachment with a null parent throws here, because parent is
            // force-unwrapped.
            parent!!.addView(root)
        }
        // article_content is checked on its own because every later lookup searches inside it
        // rather than in root.
        val articleContent = androidx.viewbinding.ViewBindings.findChildViewById<View>(root, R.id.article_content)
        if (articleContent == null) {
            val resourceName = root.resources.getResourceName(R.id.article_content)
            throw NullPointerException("Missing required view with ID: " + resourceName)
        }
        // Holds the id of the view looked up last, reported when it is missing
        var missingId = R.id.adBackground
        // Each lookup sets missingId to its id before it runs, and any null result leaves the run
        // block early and falls through to the throw below. For example, if b_next is absent,
        // missingId holds R.id.b_next when the exception is built.
        run {
            val adBackground = androidx.viewbinding.ViewBindings.findChildViewById<ImageView>(articleContent, R.id.adBackground) ?: return@run
            missingId = R.id.adClose
            val adClose = androidx.viewbinding.ViewBindings.findChildViewById<ImageView>(articleContent, R.id.adClose) ?: return@run
            missingId = R.id.adFrame
            val adFrame = androidx.viewbinding.ViewBindings.findChildViewById<FrameLayout>(articleContent, R.id.adFrame) ?: return@run
            missingId = R.id.adFrameLayout
            val adFrameLayout = androidx.viewbinding.ViewBindings.findChildViewById<FrameLayout>(articleContent, R.id.adFrameLayout) ?: return@run
            missingId = R.id.article_title
            // article_title, article_title_img and hashtag are only checked for presence; their
            // views are not passed into the binding.
            androidx.viewbinding.ViewBindings.findChildViewById<TextView>(articleContent, R.id.article_title) ?: return@run
            missingId = R.id.article_title_img
            androidx.viewbinding.ViewBindings.findChildViewById<TextView>(articleContent, R.id.article_title_img) ?: return@run
            missingId = R.id.article_tools_block
            val articleToolsBlock = androidx.viewbinding.ViewBindings.findChildViewById<ArticleToolsBlock>(articleContent, R.id.article_tools_block) ?: return@run
            missingId = R.id.b_next
            val nextButton = androidx.viewbinding.ViewBindings.findChildViewById<ImageView>(articleContent, R.id.b_next) ?: return@run
            missingId = R.id.b_previous
            val previousButton = androidx.viewbinding.ViewBindings.findChildViewById<ImageView>(articleContent, R.id.b_previous) ?: return@run
            missingId = R.id.banner_holder_bottom
            val bannerHolderBottom = androidx.viewbinding.ViewBindings.findChildViewById<FrameLayout>(articleContent, R.id.banner_holder_bottom) ?: return@run
            missingId = R.id.bottom_toolbar
            val bottomToolbar = androidx.viewbinding.ViewBindings.findChildViewById<ConstraintLayout>(articleContent, R.id.bottom_toolbar) ?: return@run
            missingId = R.id.hashtag
            androidx.viewbinding.ViewBindings.findChildViewById<TextView>(articleContent, R.id.hashtag) ?: return@run
            missingId = R.id.page_preview
            val pagePreview = androidx.viewbinding.ViewBindings.findChildViewById<AnimatedPagePreview>(articleContent, R.id.page_preview) ?: return@run
            missingId = R.id.progress
            val progress = androidx.viewbinding.ViewBindings.findChildViewById<ProgressBar>(articleContent, R.id.progress) ?: return@run
            // The content root is cast to FrameLayout and used for two binding arguments; any
            // other root type throws ClassCastException instead of the missing-view error.
            val contentRoot = articleContent as FrameLayout
            missingId = R.id.toolbar
            val toolbar = androidx.viewbinding.ViewBindings.findChildViewById<Toolbar>(articleContent, R.id.toolbar) ?: return@run
            missingId = R.id.view_pager
            val viewPager = androidx.viewbinding.ViewBindings.findChildViewById<ViewPager2>(articleContent, R.id.view_pager) ?: return@run
            // The arguments are positional, so swapping two views of the same type would still
            // compile but bind the wrong view.
            val articleContentBinding = ArticleContentBinding(
                contentRoot,
                adBackground,
                adClose,
                adFrame,
                adFrameLayout,
                articleToolsBlock,
                nextButton,
                previousButton,
                bannerHolderBottom,
                bottomToolbar,
                pagePreview,
                progress,
                contentRoot,
                toolbar,
                viewPager
            )
            // Returning from inside run skips the throw; root must be a LinearLayout and is passed
            // both as the typed root and as a plain view.
            return ArticleBinding(root as LinearLayout, articleContentBinding, root)
        }
        // Reached only when a lookup inside the run block returned null.
        val resourceName = articleContent.resources.getResourceName(missingId)
        throw NullPointerException("Missing required view with ID: " + resourceName)
    }
}
