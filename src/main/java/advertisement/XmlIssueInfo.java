/*
 * Holds one issue's advertisement entry read from SAX XML attributes and attaches it to matching
 * library items. The constructor reads the issue cid, the date and several URL attributes.
 * bindToIssues then compares that cid and date against each LibraryItem's cid and issue id.
 */
package advertisement;

import app.library2.LibraryItem;
import logging.Logger;
import util.DateFormats;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.xml.sax.Attributes;

public final class XmlIssueInfo {
    public String issueId;
    public Date issueDate;
    public boolean undated;

    public String issueUrl;
    public String adviseUrl;
    public String unreadUrl;

    public String newstandUrl;
    public String adviceNewstandUrl;
    public String unreadNewstandUrl;

    public XmlIssueInfo(Attributes attributes) {
        issueId = attributes.getValue("cid");

        try {
            String dateValue = attributes.getValue("date");
            // A missing date, or one starting with 1/1/0001, marks the entry undated and leaves
            // issueDate null; bindToIssues checks undated first, so that null date is never
            // formatted.
            if (dateValue == null || dateValue.startsWith("1/1/0001")) {
                undated = true;
            } else {
                issueDate = (new SimpleDateFormat("MM/dd/yyyy", Locale.US)).parse(dateValue);
            }
        } catch (ParseException e) {
            // An unparsable date falls back to the current time, and the entry stays dated.
            Logger.log(e);
            issueDate = new Date();
        }

        issueUrl = attributes.getValue("url");
        unreadUrl = attributes.getValue("unreadUrl");
        adviseUrl = attributes.getValue("adviseUrl");

        StretchMode.parse(attributes.getValue("stretchingNewstand"));
        DateFormats.parseInt(attributes.getValue("positionNewstand"), -1);
        newstandUrl = attributes.getValue("urlNewstand");
        unreadNewstandUrl = attributes.getValue("unreadUrlNewstand");
        adviceNewstandUrl = attributes.getValue("adviceUrlNewstand");
    }

    /**
     * An entry matches when its issueId equals the item's cid and either it is undated or the
     * item's issue id starts with the cid followed by the date as yyyyMMdd. When several entries
     * match, the last one in the list is the one left on the item.
     */
    public static void bindToIssues(List<XmlIssueInfo> advList, LibraryItem item) {
        for (XmlIssueInfo adv : advList) {
            if (adv.issueId.equals(item.getCid())
                    && (adv.undated || item.getIssueId().startsWith(adv.issueId
                    + (new SimpleDateFormat("yyyyMMdd", Locale.US)).format(adv.issueDate)))) {
                item.advertisement = adv;
            }
        }
    }

    public enum StretchMode {
        WIDTH, HEIGHT, FULL_SIZE, NONE;

        /**
         * Matching is case-insensitive, so "FullSize" gives FULL_SIZE; null and unrecognized
         * values give NONE.
         */
        public static StretchMode parse(String s) {
            if (s == null)
                return NONE;

            switch (s.toLowerCase()){
                case "width":
                    return WIDTH;
                case "height":
                    return HEIGHT;
                case "fullsize":
                    return FULL_SIZE;
                default:
                    return NONE;
            }
        }

    }

}
