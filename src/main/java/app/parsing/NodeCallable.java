/*
 * Walks only the direct children of the given node and skips any child whose name is not exactly
 * newspaper. Each match's attributes are mapped onto a new Issue, and the list keeps document
 * order. A null node gives an empty list.
 */
package app.parsing;

import com.evsanor.pressreader.android.core.catalog.Issue;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.Locale;
import java.util.concurrent.Callable;

import util.DateFormats;
import xml.XmlNode;

/**
 * Reads the latest issue of each title from a "get-latest-issue-info" response: one
 * newspaper element per title. Titles without a parsable date keep a null date.
 */
public final class NodeCallable implements Callable<ArrayList<Issue>> {
    public final XmlNode node;
    public final int kind;

    public NodeCallable(XmlNode node, int kind) {
        this.node = node;
        this.kind = kind;
    }

    @Override
    public final ArrayList<Issue> call() {
        ArrayList<Issue> issues = new ArrayList<>();
        if (node == null) {
            return issues;
        }
        for (XmlNode child : node.children) {
            if (!"newspaper".equals(child.name)) {
                continue;
            }
            Issue issue = new Issue();
            // The cid is lower-cased with Locale.US, so ids differing only in case match and the
            // result does not depend on the device locale; a missing cid takes the default passed
            // here.
            issue.cid = DateFormats.optGetValue(child, "cid", "").toLowerCase(Locale.US);
            issue.issueDate = parseDate(child.getAttribute("latest-issue-date"));
            issue.lastModified = parseDate(child.getAttribute("activation-date"));
            // Each numeric attribute passes 0 as the parseInt default, so an absent or unreadable
            // issue-version, for example, is stored as 0.
            issue.issueVersion = DateFormats.parseInt(child.getAttribute("issue-version"), 0);
            issue.expungeVersion = DateFormats.optGetValue(child, "expunge-version", "");
            issue.radioCount = DateFormats.parseInt(child.getAttribute("layout-version"), 0);
            issue.kind = DateFormats.parseInt(child.getAttribute("radio-disabled"), 0);
            issue.hiddenCount = DateFormats.parseInt(child.getAttribute("preview-width"), 0);
            issue.priority = DateFormats.parseInt(child.getAttribute("preview-height"), 0);
            issues.add(issue);
        }
        return issues;
    }

    /**
     * An absent attribute and unparsable text both give null; this is how an Issue ends up without
     * a date.
     */
    private static java.util.Date parseDate(String value) {
        if (value == null) {
            return null;
        }
        try {
            // The shared format is locked during parse because java.text date formats keep mutable
            // state while parsing; without the lock, concurrent calls could read each other's
            // fields.
            synchronized (DateFormats.dateFormat) {
                return DateFormats.dateFormat.parse(value);
            }
        } catch (ParseException e) {
            return null;
        }
    }
}
