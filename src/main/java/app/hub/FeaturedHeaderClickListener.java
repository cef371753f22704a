/*
 * Turns a click on the featured publications header into a newspaper-filter request carrying the
 * header's first item. The request goes to whatever listener the adapter holds at click time.
 */
package app.hub;

import com.evsanor.pressreader.android.publications.model.HubItemView;
import com.evsanor.pressreader.android.publications.view.FeaturedPublicationsHeaderView;

public final class FeaturedHeaderClickListener implements FeaturedPublicationsHeaderView.HeaderListener {
    public final PublicationsAdapter2 host;
    public final HubItemView<?> headerView;

    public FeaturedHeaderClickListener(PublicationsAdapter2 host, HubItemView<?> headerView) {
        this.host = host;
        this.headerView = headerView;
    }

    @Override
    public void onHeaderClicked() {
        PublicationsAdapter2.Listener it = this.host.getListener();
        if (it != null) {
            // headerView must be a FeaturedPublicationsHeader, or this cast throws
            // ClassCastException.
            it.onNewspaperFilterClick(((HubItemView.FeaturedPublicationsHeader) this.headerView).firstItem());
        }
    }
}
