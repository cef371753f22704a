package app.article5;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * An issue id split into its parts: the first 4 characters are the title's cid, the next 8 the
 * issue date as yyyyMMdd. A token too short or with a bad date leaves date null.
 */
public final class IssueKey {
    public final String issueId;
    public final String title;
    public String cid;
    public Date date;

    public IssueKey(String issueId, String title) {
        this.issueId = issueId;
        this.title = title;
        if (issueId != null && issueId.length() >= 12) {
            cid = issueId.substring(0, 4);
            try {
                date = new SimpleDateFormat("yyyyMMdd", Locale.US).parse(issueId.substring(4, 12));
            } catch (ParseException ignored) {
            }
        }
    }
}
