/*
 * Forwards a click on a publications header to the adapter's listener as a newspaper-filter
 * request for the header's first item; the listener is looked up again on each click.
 */
package app.hub;

import com.evsanor.pressreader.android.publications.model.HubItemView;
import com.evsanor.pressreader.android.publications.view.PublicationsHeaderView;

public final class PublicationsHeaderClickListener implements PublicationsHeaderView.Listener {
    public final PublicationsAdapter2 host;
    public final HubItemView<?> headerView;

    public PublicationsHeaderClickListener(PublicationsAdapter2 host, HubItemView<?> headerView) {
        this.host = host;
        this.headerView = headerView;
    }

    @Override
    public void onHeaderClick() {
        PublicationsAdapter2.Listener it = this.host.getListener();
        if (it != null) {
            // Throws ClassCastException unless headerView is a PublicationsHeader.
            it.onNewspaperFilterClick(((HubItemView.PublicationsHeader) this.headerView).firstItem());
        }
    }
}
