/*
 * Shows one home feed section in a collapsing app bar above a list. The service, section and
 * category come from the fragment arguments. The section's CategoryFeed is taken from the
 * activity-scoped MapViewModel, or created and cached there under sectionId. onAttach must set the
 * view model factory before anything reads viewModel or interestState. onViewCreated then binds
 * the toolbar views, installs AppBarOffsetListener once layout is known, and builds the list
 * adapter over the feed. The offset listener writes collapsed, and getMenuItems reads it to decide
 * whether to offer a follow item.
 */
package app.bookmarks

import android.app.Activity
import android.content.Context
import android.os.Bundle
import android.os.Parcelable
import android.view.View
import android.view.ViewTreeObserver
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.di2.AppComponent2 as AppContext
import app.article4.ArticleViewMode
import app.articlepreview.HomefeedSectionViewHolder
import app.articlepreview.FeedViewHolderFactory
import app.collections.ui.RalraRoAdapter
import app.di5.ComponentImpl
import app.di5.Component
import app.feed.CategoryFeed
import menu.ToolbarItem
import app.reader.ViewGeometry
import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.appbar.CollapsingToolbarLayout
import com.evsanor.gazette.android.R
import com.evsanor.pressreader.android.core.Service
import com.evsanor.pressreader.android.flow.base.FlowFragment
import com.evsanor.pressreader.android.reading.nativeflow.model.HomeFeedSection
import state.SubjectHolder
import viewmodel.MapViewModel

class HomeFeedSectionFragment : FlowFragment() {

    /**
     * The activityViewModels factory lambda reads this field, so reading viewModel before onAttach
     * throws an uninitialized lateinit error.
     */
    lateinit var viewModelProvider: ViewModelProvider.Factory

    private val service: Service? by lazy {
        // Is null when the argument is missing or is not a Service.
        args.getParcelable<Parcelable>("arg_service") as? Service
    }
    /**
     * Falls back to HomeFeedSection("default") when the argument is missing or has another type.
     */
    val section: HomeFeedSection by lazy {
        (args.getParcelable<Parcelable>("arg_section") as? HomeFeedSection)
            ?: HomeFeedSection("default")
    }
    private val category: String by lazy {
        // Defaults to an empty string when the argument is absent.
        args.getString("arg_category", "")
    }
    var contentType: ArticleViewMode = ArticleViewMode.Category
    override fun getViewMode(): ArticleViewMode = contentType
    /**
     * The view model is scoped to the activity, so its itemsById cache and itemsByName entries are
     * shared with other fragments of the same activity.
     */
    val viewModel: MapViewModel by activityViewModels { viewModelProvider }

    lateinit var toolbarIcon: ImageView
    lateinit var toolbarSearch: ImageView
    lateinit var toolbarTitle: TextView
    lateinit var toolbarSubtitle: TextView
    lateinit var holder: LinearLayout
    lateinit var categoryHeaderHolder: View
    /**
     * Only AppBarOffsetListener sets this, and it is true only when the offset ratio is exactly 0.
     */
    var collapsed = false

    companion object {
        /**
         * This position is used when the list has no LinearLayoutManager.
         */
        private const val DEFAULT_POSITION = 0
    }

    // Reuses the cached feed of this section with its paging reset, or creates and caches a new one
    val interestState: CategoryFeed by lazy {
        (viewModel.itemsById[section.sectionId] as? CategoryFeed)?.apply {
            offset = 0
            exhausted = false
        } ?: CategoryFeed(service, section, category).also {
            it.section = section
            viewModel.itemsById[section.sectionId] = it
        }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // The cast throws ClassCastException if the held component is not a ComponentImpl.
        viewModelProvider = (Component.ComponentHolder.component as ComponentImpl).viewModelFactoryProvider.get()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        toolbarIcon = view.findViewById(R.id.iv_icon)
        toolbarSearch = view.findViewById(R.id.search)
        toolbarTitle = view.findViewById(R.id.tv_title)
        holder = view.findViewById(R.id.title_holder)
        toolbarSubtitle = view.findViewById(R.id.tv_subtitle)
        categoryHeaderHolder = view.findViewById(R.id.category_header_holder)

        val router = AppContext.getInstance().router
        // When routerFragment is null, the search icon keeps its current visibility.
        routerFragment?.let { fragmentRoute ->
            if (router.canOpenRoute(view.context, fragmentRoute)) {
                toolbarSearch.visibility = View.GONE
            } else {
                toolbarSearch.visibility = View.VISIBLE
            }
        }

        view.findViewById<View>(R.id.toolbar_spinner_masthead).visibility = View.GONE
        val toolbarLayout =
            view.findViewById<AppBarLayout>(R.id.article_flow_appbar)
        val collapsingLayout =
            view.findViewById<CollapsingToolbarLayout>(R.id.article_flow_collapsing_toolbar_layout)
        val collapsingLayoutParams = collapsingLayout.layoutParams as AppBarLayout.LayoutParams
        val followButton = view.findViewById<Button>(R.id.follow_button)
        val toolbarExtender = view.findViewById<View>(R.id.toolbar_extender)

        toolbarExtender.visibility = View.GONE
        // Only feeds that have a parent get the follow setup. The button still ends up GONE here,
        // and the subscription below only sets its text and click listener.
        if (interestState.hasParent()) {
            followButton.visibility = View.VISIBLE
            followButton.visibility = View.GONE
            SubjectHolder.instance.also {
                // The subscriber touches views, so it is observed on the main thread. The cast to
                // Boolean throws if the subject emits another type.
                subscription.add(it.readySubject.observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).subscribe { r ->
                    if (r as Boolean) {
                        followButton.text = view.resources.getString(R.string.follow)
                        followButton.setOnClickListener(FollowClickListener(it, this))
                    }
                })
            }
        }
        // scroll | exitUntilCollapsed | snap
        collapsingLayoutParams.scrollFlags = 19
        toolbar.visibility = View.VISIBLE
        categoryHeaderHolder.visibility = View.VISIBLE
        // This waits for layout because the screen frames of holder and homeIcon are needed. The
        // listener removes itself after its first run, so only one offset listener is ever added.
        holder.viewTreeObserver.addOnGlobalLayoutListener(object :
            ViewTreeObserver.OnGlobalLayoutListener {
            override fun onGlobalLayout() {
                // A left pivot keeps the holder's left edge fixed while AppBarOffsetListener
                // scales it.
                holder.pivotX = 0f
                holder.pivotY = holder.height / 2f
                val titleHolderRect =
                ViewGeometry.getVisibleFrame(holder, view.context as Activity)
                val iconRect = ViewGeometry.getVisibleFrame(homeIcon, view.context as Activity)
                // This is the gap the holder slides across when the bar collapses. For example, a
                // holder left of 200 and an icon right of 120 give 80 pixels.
                val offsetRange = titleHolderRect.left - iconRect.right
                toolbarLayout.addOnOffsetChangedListener(AppBarOffsetListener(toolbarLayout, offsetRange,this@HomeFeedSectionFragment,followButton))
                holder.viewTreeObserver.removeOnGlobalLayoutListener(this)
            }
        })

        toolbarLayout.setBackgroundColor(
            androidx.core.content.ContextCompat.getColor(
                view.context,
                R.color.colorNavigationBar
            )
        )
        // The icon shows only when a resource exists for the section and the feed has no parent,
        // and it is tinted with the section's color. In every other case it is hidden.
        HomefeedSectionViewHolder.getSectionResourceId(
            section.type,
            section.name
        )?.let { resourceId ->
            // Interests get no icon
            if(!interestState.hasParent()) {
                toolbarIcon.setImageResource(resourceId)

                toolbarIcon.visibility = View.VISIBLE
                val drawable = toolbarIcon.drawable
                androidx.core.graphics.drawable.DrawableCompat.setTint(
                    drawable,
                    HomefeedSectionViewHolder.getSectionColor(
                        section.name,
                        view.context
                    )
                )
            }
            else
            {
                toolbarIcon.visibility = View.GONE
            }
        } ?: run {
            toolbarIcon.visibility = View.GONE
        }
        toolbarTitle.text = section.title
        // The subtitle shows only when the feed has a country name.
        interestState.countryName?.let {
            toolbarSubtitle.visibility = View.VISIBLE
            toolbarSubtitle.text = it
        } ?: run { toolbarSubtitle.visibility = View.GONE }
        // With both scrims removed, collapsing shows the toolbar background color set above.
        collapsingLayout.setContentScrim(null)
        collapsingLayout.setStatusBarScrim(null)

        // The adapter reads its items from interestState. The !! throws if the controller has no
        // articleListener.
        adapter = RalraRoAdapter(
            interestState,
            FeedViewHolderFactory(),
            controller.articleListener!!,
            articleAction,
            viewportSizer,
            contentType,
            true,
            EmptyStateUpdater(this),
            null,
            null
        )

        recyclerView?.adapter = adapter
        val linearLayoutManager = recyclerView?.layoutManager as LinearLayoutManager?

        recyclerView?.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            // Each scroll stores the block item at the first visible position in itemsByName,
            // keyed by sectionId. NO_POSITION (-1) means nothing is visible, and getOrNull skips
            // positions beyond adapter.blocks.
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                val position = linearLayoutManager?.findFirstVisibleItemPosition() ?: DEFAULT_POSITION
                if (position != RecyclerView.NO_POSITION) {
                    adapter.blocks.getOrNull(position)?.item?.let {
                        viewModel.itemsByName.put(section.sectionId,it)
                    }
                }
            }
        })
    }

    override fun getMenuItems(): ArrayList<ToolbarItem> {
        return super.getMenuItems().apply {
            if(collapsed) {
                // The follow item is added only when the bar is collapsed, the feed has a parent
                // and its parentId is not null.
                if (interestState.hasParent() && interestState.parentId != null) {
                    this += ToolbarItem(
                        0,
                        R.drawable.ic_follow_boxed,
                        resources.getString(R.string.follow),
                        null,
                        View.OnClickListener { InterestSelectionListener(SubjectHolder.instance,this@HomeFeedSectionFragment).onSelected(0) }
                                    )
                }
            }
        }
    }

    /**
     * A view keeps only its last click listener, so ClickListenerWrapper is the one that receives
     * clicks.
     */
    override fun showBackArrow(listener: View.OnClickListener) {
        backArrowShown = true
        homeIcon.setImageResource(R.drawable.ic_arrow_back_black_24dp)
        homeIcon.setOnClickListener(listener)
        homeIcon.setOnClickListener(ClickListenerWrapper(listener, this))
    }
}
