package newspaper.info;

import com.evsanor.pressreader.android.core.Service;
import com.evsanor.pressreader.android.core.catalog.Issue;
import com.evsanor.pressreader.android.core.catalog.IssueDateInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * Mutable working state of the order screen's view model: the selected newspaper and issue, its
 * supplements and dates, and the services it can be read from. The immutable screen snapshot is
 * app.order.State; this holds what the view model works on between updates.
 */
public class CatalogState {

    /** The issue being ordered: which cid and date, from which service, and its options. */
    public static class IssueSelection {
        public String cid;
        public IssueDateInfo selectedDate;
        public Service service;
        /** Whether supplements are downloaded with the issue. */
        public boolean isDownloadedFlag;
        public boolean isSubscribed;
        /** The user's subscription on the service, loaded with the issue. */
        public app.ui4.SubscriptionState issueInfo;
    }

    /** One titled group of newspapers shown under the issue (supplements or other issues). */
    public static class SectionItem {
        public enum SectionType { SUPPLEMENTS, LATEST_ISSUES }

        public final SectionType type;
        public String title;
        public int titleRes;
        public final List<Issue> items = new ArrayList<>();

        public SectionItem(SectionType type) {
            this.type = type;
        }
    }

    public final IssueSelection issueSelection = new IssueSelection();
    public Issue selectedNewspaper;
    public Issue parentNewspaper;
    public Issue parentItem;
    /** The first issue of the last newspaper query, and the newest newer version of it. */
    public Issue issue;
    public Issue latestIssue;
    public List<Issue> supplements;
    public List<IssueDateInfo> issueDates;
    public ArrayList<SectionItem> subItems = new ArrayList<>();
    public List<Service> services;
    public List<Service> sources;
    public Service preferredService;
    /** Consumed once: the issue opens when its dates have loaded. */
    public boolean openOnLoad;
    public boolean isLoadingFlag;
    public boolean alertEnabledFlag;
}
