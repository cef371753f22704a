/*
 * Parses a UTC timestamp with milliseconds into the controller item's expirationDate and records
 * the same Date in the shared Holder.
 */
package app.library2;

import android.sax.EndTextElementListener;

import app.ui4.Holder;
import logging.Logger;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Locale;
import java.util.TimeZone;

public final class IssueUtcDateListener implements EndTextElementListener {

    public final IssueDownloadController owner;
    public final Holder holder;

    public IssueUtcDateListener(IssueDownloadController owner, Holder holder) {
        this.owner = owner;
        this.holder = holder;
    }

    @Override
    public final void end(String body) {
        final IssueDownloadController owner = this.owner;
        final Holder holder = this.holder;

        try {
            final SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.US);
            // The trailing Z is matched only as a literal, so the zone must be set here; without
            // it the time would be read in the device's local zone.
            format.setTimeZone(TimeZone.getTimeZone("UTC"));
            owner.item.expirationDate = format.parse(body);
            // The Holder is set only after a successful parse, and IssueDateListener checks it to
            // skip its date-only value.
            holder.value = owner.item.expirationDate;
        } catch (ParseException e) {
            Logger.logException(e);
        }
    }
}
