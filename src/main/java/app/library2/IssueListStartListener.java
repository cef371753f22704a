/*
 * Start-element callback for each message in an issue list: it bumps a shared Long counter, reads
 * the message id, and picks from the type attribute which list, if any, receives a new
 * LibraryItem. The new item becomes the current Holder value so that later end-text listeners fill
 * it, and a null current value makes them skip the message. The id goes into ids, except when the
 * list chosen for the type is null.
 */
package app.library2;

import android.sax.StartElementListener;

import app.ui4.Holder;
import com.evsanor.pressreader.android.core.Service;
import logging.Logger;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.List;

import org.xml.sax.Attributes;

public final class IssueListStartListener implements StartElementListener {

    public final Holder counter;
    public final List issues;
    public final Holder current;
    public final List ids;
    public final List newIssues;
    public final SimpleDateFormat dateFormat;
    public final Service service;

    public IssueListStartListener(Holder counter, List issues, Holder current, List ids, List newIssues, SimpleDateFormat dateFormat, Service service) {
        this.counter = counter;
        this.issues = issues;
        this.current = current;
        this.ids = ids;
        this.newIssues = newIssues;
        this.dateFormat = dateFormat;
        this.service = service;
    }

    @Override
    public final void start(Attributes attributes) {
        final Holder counter = this.counter;
        final List issues = this.issues;
        final Holder current = this.current;
        final List ids = this.ids;
        final List newIssues = this.newIssues;
        final SimpleDateFormat dateFormat = this.dateFormat;
        final Service service = this.service;

        // The counter doubles as an ordering stamp: its value after the increment becomes the
        // item's lastAccessTime, so if it starts at 0 the third message gets 3.
        counter.value = (Long) counter.value + 1L;

        // A missing type attribute makes the comparisons below throw NullPointerException.
        final String type = attributes.getValue("type");
        // The id attribute must be present and numeric, or Long.parseLong throws.
        final long id = Long.parseLong(attributes.getValue("id"));

        // Plain and purchase-advise newspapers both go to issues, and only the purchase-advise
        // type marks the item as a trial.
        if (type.equalsIgnoreCase("newspaper") || type.equalsIgnoreCase("newspaper-purchase-advise")) {
            if (issues == null) {
                current.value = null;
            } else {
                current.value = new LibraryItem();
                ((LibraryItem) current.value).isTrial = type.equalsIgnoreCase("newspaper-purchase-advise");
                issues.add(current.value);
                ids.add(id);
            }
        } else if (type.equalsIgnoreCase("newspaper-update")) {
            // Update messages go to newIssues and are never marked as trial.
            if (newIssues == null) {
                current.value = null;
            } else {
                current.value = new LibraryItem();
                newIssues.add(current.value);
                ids.add(id);
            }
        } else {
            // Other types create no item, but their id is still recorded.
            current.value = null;
            ids.add(id);
        }

        //noinspection ConstantConditions
        if (current.value != null) {
            ((LibraryItem) current.value).messageId = id;
            // A bad sent-time is logged and sentTime keeps its prior value, while serviceName and
            // lastAccessTime are still set.
            try {
                ((LibraryItem) current.value).sentTime = dateFormat.parse(attributes.getValue("sent-time")).getTime();
            } catch (ParseException e) {
                Logger.logException(e);
            }
            ((LibraryItem) current.value).serviceName = service.getName();
            ((LibraryItem) current.value).lastAccessTime = (Long) counter.value;
        }
    }
}
