/*
 * Holds the root CoordinatorLayout of a search screen together with its touch-intercepting frame,
 * tab layout, search view, suggestions view and ViewPager2, all marked non-null. getRoot returns
 * the root.
 */
package app.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.tabs.TabLayout;
import com.evsanor.pressreader.android.publications.view.SearchSuggestionsView;
import com.evsanor.pressreader.android.view.FrameLayoutInterceptingTouches;
import com.evsanor.pressreader.android.search.SearchView;

public final class SearchLayoutBinding implements androidx.viewbinding.ViewBinding {
  @NonNull
  public final CoordinatorLayout rootView;

  @NonNull
  public final FrameLayoutInterceptingTouches interceptTouchView;

  @NonNull
  public final TabLayout tabLayout;

  @NonNull
  public final SearchView searchView;

  @NonNull
  public final SearchSuggestionsView searchSuggestions;

  @NonNull
  public final ViewPager2 viewPager;

  /**
   * Stores the views exactly as given; nothing here links the tab layout to the pager, so that
   * wiring must happen elsewhere.
   */
  public SearchLayoutBinding(@NonNull CoordinatorLayout rootView,
      @NonNull FrameLayoutInterceptingTouches interceptTouchView, @NonNull TabLayout tabLayout,
      @NonNull SearchView searchView, @NonNull SearchSuggestionsView searchSuggestions,
      @NonNull ViewPager2 viewPager) {
    this.rootView = rootView;
    this.interceptTouchView = interceptTouchView;
    this.tabLayout = tabLayout;
    this.searchView = searchView;
    this.searchSuggestions = searchSuggestions;
    this.viewPager = viewPager;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

}
