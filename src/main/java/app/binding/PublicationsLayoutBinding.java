/*
 * Holds the root CoordinatorLayout of a publications screen together with its loading status view,
 * publication list and search view, all marked non-null, and hands back the root from getRoot.
 */
package app.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.evsanor.pressreader.android.publications.view.PublicationsListView;
import com.evsanor.pressreader.android.view.LoadingStatusView;
import com.evsanor.pressreader.android.search.SearchView;

public final class PublicationsLayoutBinding implements androidx.viewbinding.ViewBinding {
  @NonNull
  public final CoordinatorLayout rootView;

  @NonNull
  public final LoadingStatusView statusView;

  @NonNull
  public final PublicationsListView publicationsList;

  @NonNull
  public final SearchView searchView;

  /**
   * Takes views that have already been found; this class does no lookups and no run-time null
   * checks.
   */
  public PublicationsLayoutBinding(@NonNull CoordinatorLayout rootView,
      @NonNull LoadingStatusView statusView, @NonNull PublicationsListView publicationsList,
      @NonNull SearchView searchView) {
    this.rootView = rootView;
    this.statusView = statusView;
    this.publicationsList = publicationsList;
    this.searchView = searchView;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

}
