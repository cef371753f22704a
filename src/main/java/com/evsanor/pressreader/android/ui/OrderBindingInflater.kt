/*
 * Inflates R.layout.order and binds its child views by id into an OrderBinding. The required views
 * are checked in a fixed nested order, and each lookup must succeed before the next is tried. The
 * optional views are looked up along the way and may be null in the binding. The missingId
 * variable follows the required id now being checked. Any failure falls through to one exception
 * that names that id, so a caller gets either a complete binding or a NullPointerException.
 */
package com.evsanor.pressreader.android.ui

import android.gesture.GestureOverlayView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageButton
import android.widget.LinearLayout
import android.widget.ScrollView
import android.widget.TextView

import androidx.appcompat.widget.Toolbar
import androidx.cardview.widget.CardView
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.viewbinding.ViewBindings

import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.appbar.CollapsingToolbarLayout
import com.google.android.material.button.MaterialButton
import com.evsanor.gazette.android.R
import com.evsanor.pressreader.android.core.dalravan.presentation.DalraVanBannerView
import com.evsanor.pressreader.android.core.dalravan.presentation.MiroVikLogoView
import com.evsanor.pressreader.android.view.IssuesRemaining
import com.evsanor.pressreader.android.view.LogoLoaderLayout
import com.evsanor.pressreader.android.view.OrderImageTitleLayout
import com.evsanor.pressreader.android.view.OrderImageView
import com.evsanor.pressreader.android.view.OrderScrollView
import com.evsanor.pressreader.android.view.ParallaxScrollView

import com.evsanor.pressreader.android.databinding.OrderBinding
import com.evsanor.pressreader.android.databinding.OrderCheckboxBinding
import kotlin.jvm.internal.FunctionReferenceImpl

/**
 * Function object that exposes OrderBinding's inflate as a value of type (LayoutInflater,
 * ViewGroup?, Boolean) -> OrderBinding, so it can be passed where a binding factory is expected.
 */
object OrderBindingInflater : FunctionReferenceImpl(
    3,
    OrderBinding::class.java,
    "inflate",
    "inflate(Landroid/view/LayoutInflater;Landroid/view/ViewGroup;Z)Lcom/evsanor/pressreader/android/publications/databinding/OrderBinding;",
    0
), (LayoutInflater, ViewGroup?, Boolean) -> OrderBinding {

    /**
     * p0 is the inflater, p1 the optional parent and p2 whether to attach to it. The parent is
     * always used only for layout params at inflation; attaching is a separate step.
     */
    override fun invoke(p0: LayoutInflater, p1: ViewGroup?, p2: Boolean): OrderBinding {
        // With attachToRoot false, inflate returns the layout's own root view rather than the
        // parent, which is what the lookups and the root cast below need.
        val view = p0.inflate(R.layout.order, p1, false)
        if (p2) {
            // When p2 is true, p1 must not be null, or the !! throws before any view is bound.
            p1!!.addView(view)
        }
        // Id of the required view that is reported when it is missing
        var missingId = R.id.dalraVanBannerView
        // First required view; if it is missing, control skips every nested block and the
        // exception reports dalraVanBannerView.
        val dalraVanBannerView =
            ViewBindings.findChildViewById<DalraVanBannerView>(view, R.id.dalraVanBannerView)
        if (dalraVanBannerView != null) {
            // Optional: this lookup does not gate the rest, so the binding may hold null here.
            val headerCountryLanguage =
                ViewBindings.findChildViewById<TextView>(view, R.id.header_country_language)
            // missingId is set just before each required lookup so the final exception names the
            // exact view that failed.
            missingId = R.id.issuesRemaining
            val issuesRemaining = ViewBindings.findChildViewById<IssuesRemaining>(view, R.id.issuesRemaining)
            if (issuesRemaining != null) {
                missingId = R.id.iv_toolbar_favourite
                // The favourite button is required to be present, but it is only checked and not
                // passed to the binding.
                if (ViewBindings.findChildViewById<ImageButton>(view, R.id.iv_toolbar_favourite) != null) {
                    // The app bar, checkbox, collapsing toolbar, control wrapper and gesture
                    // overlay are all optional, and none of them affects missingId.
                    val orderAppbar = ViewBindings.findChildViewById<AppBarLayout>(view, R.id.order_appbar)
                    val orderCheckbox = ViewBindings.findChildViewById<View>(view, R.id.order_checkbox)
                    if (orderCheckbox != null) {
                        // The included checkbox layout is bound only when its view exists.
                        OrderCheckboxBinding.bind(orderCheckbox)
                    }
                    val orderCollapsingToolbarLayout = ViewBindings.findChildViewById<CollapsingToolbarLayout>(
                        view, R.id.order_collapsing_toolbar_layout
                    )
                    // Optional control wrapper; CoverBitmapTarget null-checks it before measuring.
                    val orderControlWrapper =
                        ViewBindings.findChildViewById<LinearLayout>(view, R.id.order_control_wrapper)
                    val orderGestureOverlayView =
                        ViewBindings.findChildViewById<GestureOverlayView>(view, R.id.orderGestureOverlayView)
                    missingId = R.id.orderMiroVikLogo
                    val orderMiroVikLogo = ViewBindings.findChildViewById<MiroVikLogoView>(view, R.id.orderMiroVikLogo)
                    if (orderMiroVikLogo != null) {
                        // The issue grids holder and the three scroll views are optional, so
                        // orientation-specific layouts may leave some of them null.
                        val orderIssueGridsHolder =
                            ViewBindings.findChildViewById<LinearLayout>(view, R.id.order_issue_grids_holder)
                        val orderRootScrollView =
                            ViewBindings.findChildViewById<ParallaxScrollView>(view, R.id.orderRootScrollView)
                        val orderRootScrollViewLargeLand =
                            ViewBindings.findChildViewById<OrderScrollView>(view, R.id.orderRootScrollViewLargeLand)
                        val orderScrollView = ViewBindings.findChildViewById<ScrollView>(view, R.id.orderScrollView)
                        missingId = R.id.order_supplement_container
                        val orderSupplementContainer =
                            ViewBindings.findChildViewById<LinearLayout>(view, R.id.order_supplement_container)
                        if (orderSupplementContainer != null) {
                            // The thumbnail image itself is required, while its frame, progress,
                            // root and wrapper below are optional.
                            missingId = R.id.order_thumbnail
                            val orderThumbnail = ViewBindings.findChildViewById<OrderImageView>(view, R.id.order_thumbnail)
                            if (orderThumbnail != null) {
                                val orderThumbnailFrame =
                                    ViewBindings.findChildViewById<FrameLayout>(view, R.id.order_thumbnail_frame)
                                val orderThumbnailProgress =
                                    ViewBindings.findChildViewById<LogoLoaderLayout>(view, R.id.order_thumbnail_progress)
                                val orderThumbnailRoot = ViewBindings.findChildViewById<View>(view, R.id.orderThumbnailRoot)
                                // Optional wrapper whose height CoverBitmapTarget sets after a
                                // cover loads; it is null-checked there.
                                val orderThumbnailWrapper =
                                    ViewBindings.findChildViewById<CardView>(view, R.id.order_thumbnail_wrapper)
                                missingId = R.id.orderscreen_follow_button
                                val orderscreenFollowButton =
                                    ViewBindings.findChildViewById<MaterialButton>(view, R.id.orderscreen_follow_button)
                                if (orderscreenFollowButton != null) {
                                    val publicationDetailsExpandedToolbar = ViewBindings.findChildViewById<LinearLayout>(
                                        view, R.id.publication_details_expanded_toolbar
                                    )
                                    // The layout root must be a CoordinatorLayout, otherwise this
                                    // cast throws ClassCastException instead of the missing-view
                                    // exception.
                                    val rootView = view as CoordinatorLayout
                                    val thumbnailTitleLayout =
                                        ViewBindings.findChildViewById<OrderImageTitleLayout>(view, R.id.thumbnailTitleLayout)
                                    // Toolbar, masthead and tvBalance are the last three required
                                    // views, checked in that order.
                                    missingId = R.id.toolbar
                                    val toolbar = ViewBindings.findChildViewById<Toolbar>(view, R.id.toolbar)
                                    if (toolbar != null) {
                                        ViewBindings.findChildViewById<View>(view, R.id.toolbar_extender)
                                        // Optional listen button.
                                        val toolbarListen =
                                            ViewBindings.findChildViewById<ImageButton>(view, R.id.toolbar_listen)
                                        missingId = R.id.toolbar_masthead
                                        val toolbarMasthead =
                                            ViewBindings.findChildViewById<TextView>(view, R.id.toolbar_masthead)
                                        if (toolbarMasthead != null) {
                                            missingId = R.id.tvBalance
                                            val tvBalance = ViewBindings.findChildViewById<TextView>(view, R.id.tvBalance)
                                            if (tvBalance != null) {
                                                // Reached only when all ten required views were
                                                // found; rootView fills both of the binding's root
                                                // parameters.
                                                return OrderBinding(
                                                    rootView, dalraVanBannerView, headerCountryLanguage,
                                                    issuesRemaining, orderAppbar, orderControlWrapper,
                                                    orderGestureOverlayView, orderMiroVikLogo, orderIssueGridsHolder,
                                                    orderRootScrollView, orderRootScrollViewLargeLand,
                                                    orderSupplementContainer, orderThumbnail, orderThumbnailProgress,
                                                    orderThumbnailRoot, orderThumbnailWrapper, orderscreenFollowButton,
                                                    rootView, thumbnailTitleLayout, toolbar, toolbarListen,
                                                    toolbarMasthead, tvBalance
                                                )
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Reached only on a missing required view. For example, if the toolbar is absent,
        // missingId still holds R.id.toolbar, and the message gives its resource name.
        val resourceName = view.resources.getResourceName(missingId)
        throw NullPointerException("Missing required view with ID: " + resourceName)
    }
}
