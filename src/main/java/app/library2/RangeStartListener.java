/*
 * On each range element, creates a PageRange from its From and To attributes, appends it to
 * ranges, and leaves it in the shared Holder so that text listeners add page values to it.
 */
package app.library2;

import android.sax.StartElementListener;

import app.ui4.Holder;
import app.pdf.PageRange;

import java.util.List;

import org.xml.sax.Attributes;

public final class RangeStartListener implements StartElementListener {

    public final Holder current;
    public final List ranges;

    public RangeStartListener(Holder current, List ranges) {
        this.current = current;
        this.ranges = ranges;
    }

    @Override
    public final void start(Attributes attributes) {
        final Holder current = this.current;
        final List ranges = this.ranges;

        // The new range replaces the current one, so later text goes only to the latest range.
        current.value = new PageRange();
        ((PageRange) current.value).from = Integer.parseInt(attributes.getValue("From"));
        ((PageRange) current.value).to = Integer.parseInt(attributes.getValue("To"));
        ranges.add(current.value);
    }
}
