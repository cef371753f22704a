/*
 * Holds one catalog issue as public mutable fields and exposes them through the PublicationConfig
 * getters. Instances come from the no-arg constructor, from a library summary, or from a featured
 * document. The service is stored as an id in lastSyncTime, and getServiceName and getServices
 * resolve that id through the app's service manager. Related issues feed the latest-date and
 * max-rank queries, while child issues form a tree whose services are merged recursively.
 * parseSchedule turns schedule strings into an IssuePeriod, and equals and hashCode depend only on
 * cid and issueDate.
 */
package com.evsanor.pressreader.android.core.catalog;

import android.text.TextUtils;

import app.library2.LibraryItem;

import com.evsanor.gazette.android.R;
import com.evsanor.pressreader.android.core.Service;
import com.evsanor.pressreader.android.publications.featured.data.model.FeaturedContent;

import app.di2.AppComponent2;

import logging.Logger;

import java.text.Normalizer;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Hashtable;
import java.util.List;
import java.util.Locale;
import java.util.Objects;
import java.util.regex.Pattern;

import app.catalog.BaseEntry;
import app.catalog.Country;
import app.catalog.Language;

import util.DateFormats;

import app.ui4.IssuePeriod;
import app.ui4.PublicationConfig;

public final class Issue extends BaseEntry implements Cloneable, PublicationConfig {
    /**
     * Matches seven day slots, each either that day's letter in either case or '-', followed by
     * anything including line breaks; "SMTWTFS", "-m-w-f-" and "---W--- biweekly" all match.
     */
    public static final Pattern SCHEDULE_PATTERN = Pattern.compile("[Ss-][Mm-][Tt-][Ww-][Tt-][Ff-][Ss-].*", Pattern.DOTALL);

    public String title;

    /**
     * Cache filled lazily by getSortTitle; once set it is not recomputed when title changes.
     */
    public String sortTitle;

    public String description;

    public String note;

    public String cid;

    public String baseCid;

    public String originalCid;

    public String sourceId;

    public MastheadInfo masthead;

    public String language;

    public Language languageInfo;

    public String publisherName;

    public String schedule;

    public Country country;

    public Date issueDate;

    public String editionName;

    public String editionId;

    public int issueVersion;

    public boolean radioEnabled = false;

    public boolean smartEnabled = false;

    public int radioCount = 0;

    public int supplementCount = 0;

    public long fileSize;

    public boolean isArchive = false;

    public boolean free;

    public boolean isPremium;

    public boolean isNew = false;

    public boolean subscribed = false;

    public boolean archived = false;

    public boolean placeholder = false;

    public boolean hidden = false;
    public boolean matchesParent = false;

    public boolean locked = false;

    public int hiddenCount = 0;

    public Date lastModified;

    public ArrayList articleList;

    public ArrayList pageList;

    public int position;

    public int kind;

    public FeaturedContent.Document2 featuredData;

    public String featuredCid;

    public boolean featured;

    /**
     * Read by getLatestIssueDate and getMaxVersion; it starts as an empty list, so their loops
     * need no null check.
     */
    public ArrayList<Issue> relatedIssues = new ArrayList<Issue>();

    public Issue parentIssue;

    /**
     * May be null until getChildIssues creates it; getServices reads the field directly and skips
     * a null list.
     */
    public List<Issue> childIssues;

    public ArrayList itemList;

    public ArrayList clipList;

    public Integer sortOrder;

    public int priority;

    /**
     * Runs of combining accents left behind by NFKD decomposition, stripped by getSearchableTitle
     * so that "é" becomes "e".
     */
    public static final Pattern COMBINING_MARKS =Pattern.compile("\\p{InCombiningDiacriticalMarks}+");

    /**
     * Returns null after logging if the superclass refuses to clone.
     */
    public Object clone() {
        try {
            return super.clone();
        } catch (CloneNotSupportedException e) {
            Logger.logError(e);
        }
        return null;
    }

    /**
     * New instances start as Newspaper; fromFeatured switches the type to Document.
     */
    public Issue() {
        contentType = ContentType.Newspaper;
    }

    public int rank;
    public String subtitle;
    public String expungeVersion = "";
    public IssuePeriod getScheduleType() {
        return parseSchedule(schedule);
    }

	@Override
	public String getServiceName() {
		// lastSyncTime holds the service id here; returns null when no registered service has that
		// id.
		Service service = AppComponent2.getInstance().getServiceManager().getById(this.lastSyncTime);
		if(service != null)
			return service.getName();

		return null;
	}

    /**
     * Returns null for null, empty or unrecognised input. Named periods are matched
     * case-insensitively, and anything else of at least seven characters is read as a day mask
     * with an optional trailing period.
     */
    public static IssuePeriod parseSchedule(String schedule)
    {
        if (schedule != null && schedule.length() > 0) {
            IssuePeriod result = null;
            final String originalSchedule = schedule;
            // Only the keyword comparisons use the lowercased copy; the mask branch works on
            // originalSchedule.
            schedule = schedule.toLowerCase(Locale.US);
            if ("daily".equals(schedule) || "smtwsfs".equals(schedule)) {
                result = IssuePeriod.Daily;
            } else if ("weekly".equals(schedule)) {
                result = IssuePeriod.Weekly;
            } else if ("biweekly".equals(schedule) || "bi-weekly".equals(schedule) || "fortnightly".equals(schedule) || "smtwtfsbiweekly".equals(schedule)) {
                result = IssuePeriod.BiWeekly;
            } else if ("monthly".equals(schedule)) {
                result = IssuePeriod.Monthly;
            } else if ("bimonthly".equals(schedule) || "bi-monthly".equals(schedule)) {
                result = IssuePeriod.BiMonthly;
            } else if ("quarterly".equals(schedule)) {
                result = IssuePeriod.Quarterly;
            } else if ("semiannual".equals(schedule) || "semi annual".equals(schedule) || "semi-annual".equals(schedule)) {
                result = IssuePeriod.HalfYearly;
            } else if ("annual".equals(schedule)) {
                result = IssuePeriod.Yearly;
            } else if ("biannual".equals(schedule) || "bi-annual".equals(schedule)) {
                result = IssuePeriod.BiYearly;
            } else if ("irregular".equals(schedule)) {
                result = IssuePeriod.Irregular;
            } else if ("oneoff".equals(schedule) || "one-off".equals(schedule)) {
                result = IssuePeriod.OneOff;
            } else if (originalSchedule.length() >= 7) {
                // Leading seven-day mask such as "SMTWTFS" or "-M-W-F-", optionally followed by a period
                String first7chars = originalSchedule.substring(0, 7);
                // replace removes every occurrence of the first seven characters, not only the
                // leading one. The trimmed remainder is parsed recursively, and an empty remainder
                // yields null.
                IssuePeriod secondPartResult = parseSchedule(originalSchedule.replace(first7chars, "").trim());
                // A trailing period ordered after Weekly in IssuePeriod overrides the mask;
                // otherwise the number of active days decides.
                if ((secondPartResult != null) && (secondPartResult.ordinal() > IssuePeriod.Weekly.ordinal())) {
                    result = secondPartResult;
                } else {
                    if (SCHEDULE_PATTERN.matcher(first7chars).matches()) {
                        // first7chars always has seven characters, so this is always 7.
                        int minLength = Math.min(7, first7chars.length());
                        int daysCount = 0;
                        for (int i = 0; i < minLength; i++) {
                            if (first7chars.charAt(i) != '-') {
                                daysCount++;
                            }
                        }
                        // "---W---" counts 1 and gives Weekly, "SMTWTF-" counts 6 and gives Daily,
                        // and "-M-W-F-" counts 3 and leaves the result null.
                        if (daysCount == 1) {
                            result = IssuePeriod.Weekly;
                        } else if (daysCount >= 5) {
                            result = IssuePeriod.Daily;
                        }
                    }
                }
            }
            return result;
        }
        return null;
    }

    public ContentType contentType;

    public String getBaseCid() {
        // Falls back to cid when no base cid was set.
        return (baseCid != null) ? baseCid : cid;
    }

    public enum ContentType {
        Newspaper,
        Magazine,
        Book,
        Document;

        /**
         * Case-insensitive; null or any unknown string gives Newspaper.
         */
        public static ContentType parse(final String str) {
            if ("Magazine".equalsIgnoreCase(str))
                return Magazine;
            else if ("Book".equalsIgnoreCase(str))
                return Book;
            else if ("Document".equalsIgnoreCase(str))
                return Document;
            return Newspaper;
        }

        /**
         * Reads the plural label from the application context's resources, with Newspaper as the
         * fallback branch.
         */
        public String getLocalizedName() {
            switch (this) {
                case Magazine:
                    return AppComponent2.getInstance().appContext.getResources().getString(R.string.magazines);
                case Book:
                    return AppComponent2.getInstance().appContext.getResources().getString(R.string.books);
                case Document:
                    return AppComponent2.getInstance().appContext.getResources().getString(R.string.documents);
                default:
                    return AppComponent2.getInstance().appContext.getResources().getString(R.string.newspapers);
            }
        }

        /**
         * Lowercase, untranslated names used for analytics; the empty-string fallback is reached
         * by none of the four constants.
         */
        public String getAnalyticsName() {
            switch (this) {
                case Newspaper:
                    return "newspaper";
                case Magazine:
                    return "magazine";
                case Book:
                    return "book";
                case Document:
                    return "document";
            }
            return "";
        }
    }

    public boolean notTrial = true;

    public Date getLatestIssueDate()
    {
       Date probIssueDate = issueDate;
       for (Issue candidate : relatedIssues)
       {
            // A null running value is always replaced, so own null date with related dates [null,
            // d1] ends as d1. Otherwise only a strictly later non-null date replaces it.
            if ((probIssueDate == null) || ((candidate.issueDate != null) && (candidate.issueDate.compareTo(probIssueDate) > 0)))
            {
                probIssueDate = candidate.issueDate;
            }
       }
       return probIssueDate;
    }

    public int getMaxVersion()
    {
        // Starts from this issue's rank, so an empty related list returns rank itself.
        int result = rank;
        for (Issue issue : relatedIssues)
        {
            result = Math.max(result, issue.rank);
        }
        return result;
    }

    public String getSortTitle()
    {
        if (sortTitle == null && !TextUtils.isEmpty(title)){
            // Strips only a leading, case-sensitive "The ", so "The Times" gives "Times" and "the
            // Times" stays unchanged. An empty title leaves sortTitle null.
            String t = title.replaceFirst("^The ", "").trim();
            sortTitle = t;
        }
        return sortTitle;
    }

    public String getNote() { return (note == null ? "" : note); }
    public boolean isDifferentFromOriginal()
    {
        // A null or empty originalCid counts as unchanged; otherwise cid must be non-null for the
        // comparison.
        if (TextUtils.isEmpty(originalCid))
        {
            return false;
        }
        else
        {
            return !cid.equals(originalCid);
        }
    }

    public static boolean isEmptySchedule(final String str) {
        // True for null or empty input and for any string starting with a seven-slot day mask.
        return (TextUtils.isEmpty(str) || SCHEDULE_PATTERN.matcher(str).matches());
    }

    /**
     * Copies cid, title and issue date from the library item; contentType stays Newspaper from the
     * constructor.
     */
    public static Issue fromSummary(final LibraryItem catalogSummary) {
        Issue issue = new Issue();
        Service service = null;
        String serviceName = catalogSummary.getServiceName();

        if (serviceName != null) {
            service = AppComponent2.getInstance().getServiceManager().getByName(serviceName);
        }

        // Stores the service id so getServiceName and getServices can resolve the service later;
        // with an unknown or missing name it stays unset.
        if (service != null) issue.lastSyncTime = service.serviceId;
        issue.cid = catalogSummary.getCid();
        issue.title = catalogSummary.getTitle();
        issue.issueDate = catalogSummary.getIssueDate();
        // Inverts the summary's trial flag.
        issue.notTrial = !catalogSummary.isTrial;
        return issue;
    }

    public static Issue fromFeatured(final FeaturedContent.Document2 document) {
        Issue issue = new Issue();
        // cid is the document's numeric id as a string.
        issue.cid = String.valueOf(document.getId());
        issue.title = document.getTitle();
        issue.contentType = ContentType.Document;
        // Owner id as text, or null when the owner id is null.
        issue.featuredCid = java.util.Objects.toString(document.getOwnerId(), null);
        issue.featuredData = document;
        return issue;
    }

    /**
     * title must be non-null. The stripped title is added only when decomposition changes it, so
     * "Café" with subtitle "Daily" gives "Cafe Daily", while "Times" with subtitle "Matin" gives
     * just "Matin".
     */
    public String getSearchableTitle() {
        final StringBuilder searchableTitle = new StringBuilder();
        final String decomposedTitle = Normalizer.normalize(title, Normalizer.Form.NFKD);

        if (!title.equals(decomposedTitle)) {
            searchableTitle.append(COMBINING_MARKS.matcher(decomposedTitle).replaceAll(""));
        }

        if (!TextUtils.isEmpty(subtitle)) {
            if(searchableTitle.length() > 0)
                searchableTitle.append(" ");

            // The subtitle is appended as-is, followed by its stripped form when that form
            // differs.
            searchableTitle.append(subtitle);

            final String decomposedSubitle = Normalizer.normalize(subtitle, Normalizer.Form.NFKD);
            if (!subtitle.equals(decomposedSubitle)) {
                searchableTitle.append(" ").append(COMBINING_MARKS.matcher(decomposedSubitle).replaceAll(""));
            }
        }

        return searchableTitle.toString();
    }

    /**
     * Creates and keeps an empty list on first call, so callers can add children to the returned
     * list.
     */
    public List<Issue> getChildIssues() {
        if (childIssues == null)
            childIssues = new ArrayList<Issue>();

        return childIssues;
    }

    @Override
    public String getCid() {
        return cid;
    }

    @Override
    public String getTitle() {
        return title;
    }

    @Override
    public String getExpungeVersion() {
        return expungeVersion;
    }

    @Override
    public Date getIssueDate() {
        return issueDate;
    }

    @Override
    public int getIssueVersion() {
        return issueVersion;
    }

    @Override
    public boolean hasSupplements() {
        return supplementCount > 0;
    }

    @Override
    public String getSchedule() {
        return schedule;
    }

    @Override
    public boolean getEnableSmart() {
        return smartEnabled;
    }

    @Override
    public boolean isRadioSupported() {
        // Entries of kind 1 never support radio
        return (kind != 1) && radioEnabled && radioCount > 0;
    }

    @Override
    public boolean isFree() {
        return free;
    }

    @Override
    public String getPreviewUrl() {
        return null;
    }

    @Override
    public boolean isSponsored() {
        return false;
    }



    public List<Service> getServices() {
        // Keyed by service name, so duplicates collapse. A child's service replaces an earlier one
        // with the same name, and the returned order follows the Hashtable, not the tree.
        Hashtable<String, Service> ht = new Hashtable<String, Service>();
        Service service = AppComponent2.getInstance().getServiceManager().getById(lastSyncTime);
        if (service != null)
            ht.put(service.getName(), service);

        if (childIssues != null && !childIssues.isEmpty()) {
            for (Issue childIssue : childIssues) {
                // Recursion walks the whole child tree depth-first.
                for (Service s : childIssue.getServices()) {
                    ht.put(s.getName(), s);
                }
            }
        }
        return new ArrayList<Service>(ht.values());
    }

    @Override
    public String toString() {
        final StringBuilder builder = new StringBuilder();
        if (!TextUtils.isEmpty(title)) {
            // The title is followed by a trailing space; without a title the superclass
            // representation is used.
            builder.append(title + " ");
        }
        if (builder.length() > 0) {
            return builder.toString();
        }
        return super.toString();
    }

    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        result = prime * result + ((cid == null) ? 0 : cid.hashCode());
        result = prime * result + ((issueDate == null) ? 0 : issueDate.hashCode());
        return result;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj)
            return true;
        if (obj == null)
            return false;
        if (getClass() != obj.getClass())
            return false;
        Issue other = (Issue) obj;
        SimpleDateFormat dateFormat = DateFormats.FORMAT;
        if (!Objects.equals(issueDate, other.issueDate))
            return false;
        if (!Objects.equals(cid, other.cid))
            return false;
        return true;
    }

    public static final class IssueHolder
    {
        public Issue data = new Issue();

        /**
         * Returns the same held instance on every call, not a copy.
         */
        public Issue build() {
            return data;
        }
    }
}
