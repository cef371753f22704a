/*
 * Handles the start of each issue element during SAX parsing. It puts a fresh IssueDateInfo in the
 * shared holder, fills it from the element's attributes through IssueHelper, and appends it to the
 * caller's list.
 */
package app.api;

import android.sax.StartElementListener;

import app.ui4.Holder;

import com.evsanor.pressreader.android.core.catalog.IssueDateInfo;

import java.util.List;

import org.xml.sax.Attributes;

public final class IssueDateCollector implements StartElementListener {

    public final Holder holder;

    public final List dates;

    public IssueDateCollector(Holder holder, List dates) {

        this.holder = holder;
        this.dates = dates;
    }

    @Override
    public final void start(Attributes attributes) {

        Holder holder = this.holder;
        List dates = this.dates;
        
        // The holder is always left pointing at the most recently started entry, and repeated
        // entries are not filtered.
        holder.value = new IssueDateInfo();
        IssueHelper.parseIssueAttributes(holder, attributes);
        dates.add((IssueDateInfo) holder.value);
    }
}
