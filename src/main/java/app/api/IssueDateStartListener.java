/*
 * Runs on each issue element's start tag while SAX parses the response. It creates a new
 * IssueDateInfo in the shared holder, copies attributes into it through IssueHelper, and adds it
 * to the supplied list.
 */
package app.api;

import android.sax.StartElementListener;

import app.ui4.Holder;

import com.evsanor.pressreader.android.core.catalog.IssueDateInfo;

import java.util.List;

import org.xml.sax.Attributes;

public final class IssueDateStartListener implements StartElementListener {
    public final Holder holder;

    public final List dates;

    public IssueDateStartListener(Holder holder2, List dates2) {
        this.holder = holder2;
        this.dates = dates2;
    }

    @Override
    public final void start(Attributes attributes) {
        Holder holder2 = this.holder;
        List dates2 = this.dates;
        // Each start tag replaces the holder's value, so the list gains one entry per element.
        holder2.value = new IssueDateInfo();
        IssueHelper.parseIssueAttributes(holder2, attributes);
        dates2.add((IssueDateInfo) holder2.value);
    }
}
