/*
 * Gives direct references to the views of an article layout, so callers can reach them without
 * repeated lookups. The constructor stores whatever views it receives and checks none of them at
 * run time. Fields marked @NonNull are expected to be present. Unmarked fields such as infoText,
 * appBar, gestureOverlay or closeButton may be null, so code that uses them must check first.
 * getRoot returns rootView; the separate coordinatorLayout field is a second CoordinatorLayout and
 * is never returned as the root.
 */
package app.binding;

import android.gesture.GestureOverlayView;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.button.MaterialButton;
import com.evsanor.pressreader.android.core.dalravan.presentation.DalraVanBannerView;
import com.evsanor.pressreader.android.core.dalravan.presentation.MiroVikLogoView;
import com.evsanor.pressreader.android.view.IssuesRemaining;
import com.evsanor.pressreader.android.view.LogoLoaderLayout;
import com.evsanor.pressreader.android.view.OrderImageTitleLayout;
import com.evsanor.pressreader.android.view.OrderImageView;
import com.evsanor.pressreader.android.view.OrderScrollView;
import com.evsanor.pressreader.android.view.ParallaxScrollView;

public final class ArticleLayoutBinding implements androidx.viewbinding.ViewBinding {
  @NonNull
  public final CoordinatorLayout rootView;

  @NonNull
  public final DalraVanBannerView dalraVanBanner;

  public final TextView infoText;

  @NonNull
  public final IssuesRemaining issuesRemaining;

  /**
   * May be null like the other unmarked fields; test it before touching the app bar.
   */
  public final AppBarLayout appBar;

  public final LinearLayout headerLayout;

  public final GestureOverlayView gestureOverlay;

  @NonNull
  public final MiroVikLogoView miroVikLogo;

  public final LinearLayout footerLayout;

  /**
   * The two scroll views are both optional, so a layout may provide either one, both or neither.
   */
  public final ParallaxScrollView parallaxScroll;

  public final OrderScrollView orderScroll;

  @NonNull
  public final LinearLayout orderLayout;

  @NonNull
  public final OrderImageView orderImage;

  /**
   * Optional loader; callers must handle null before showing or hiding it.
   */
  public final LogoLoaderLayout logoLoader;

  public final View divider;

  public final CardView cardView;

  @NonNull
  public final MaterialButton orderButton;

  /**
   * A CoordinatorLayout distinct from rootView as a field; getRoot never returns this one.
   */
  @NonNull
  public final CoordinatorLayout coordinatorLayout;

  public final OrderImageTitleLayout imageTitle;

  @NonNull
  public final Toolbar toolbar;

  /**
   * Optional close button; attach click handlers only after a null check.
   */
  public final ImageButton closeButton;

  @NonNull
  public final TextView titleText;

  @NonNull
  public final TextView subtitleText;

  public ArticleLayoutBinding(@NonNull CoordinatorLayout rootView,
      @NonNull DalraVanBannerView dalraVanBanner, TextView infoText,
      @NonNull IssuesRemaining issuesRemaining, AppBarLayout appBar,
      LinearLayout headerLayout, GestureOverlayView gestureOverlay,
      @NonNull MiroVikLogoView miroVikLogo, LinearLayout footerLayout,
      ParallaxScrollView parallaxScroll, OrderScrollView orderScroll,
      @NonNull LinearLayout orderLayout, @NonNull OrderImageView orderImage,
      LogoLoaderLayout logoLoader, View divider, CardView cardView,
      @NonNull MaterialButton orderButton, @NonNull CoordinatorLayout coordinatorLayout,
      OrderImageTitleLayout imageTitle, @NonNull Toolbar toolbar,
      ImageButton closeButton, @NonNull TextView titleText,
      @NonNull TextView subtitleText) {
    this.rootView = rootView;
    this.dalraVanBanner = dalraVanBanner;
    this.infoText = infoText;
    this.issuesRemaining = issuesRemaining;
    this.appBar = appBar;
    this.headerLayout = headerLayout;
    this.gestureOverlay = gestureOverlay;
    this.miroVikLogo = miroVikLogo;
    this.footerLayout = footerLayout;
    this.parallaxScroll = parallaxScroll;
    this.orderScroll = orderScroll;
    this.orderLayout = orderLayout;
    this.orderImage = orderImage;
    this.logoLoader = logoLoader;
    this.divider = divider;
    this.cardView = cardView;
    this.orderButton = orderButton;
    this.coordinatorLayout = coordinatorLayout;
    this.imageTitle = imageTitle;
    this.toolbar = toolbar;
    this.closeButton = closeButton;
    this.titleText = titleText;
    this.subtitleText = subtitleText;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

}
