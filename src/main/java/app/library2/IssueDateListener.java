/*
 * Parses element text as a yyyy-MM-dd date into the controller item's expirationDate, but only
 * while the shared Holder is still null.
 */
package app.library2;

import android.sax.EndTextElementListener;

import app.ui4.Holder;
import logging.Logger;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Locale;

public final class IssueDateListener implements EndTextElementListener {

    public final IssueDownloadController owner;
    public final Holder holder;

    public IssueDateListener(IssueDownloadController owner, Holder holder) {
        this.owner = owner;
        this.holder = holder;
    }

    @Override
    public final void end(String body) {
        final IssueDownloadController owner = this.owner;
        //noinspection ConstantConditions
        if (this.holder.value == null) {
            try {
                // A new formatter is built on each call; it uses the default time zone, and the US
                // locale keeps parsing independent of the device locale.
                final SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
                owner.item.expirationDate = format.parse(body);
            } catch (ParseException e) {
                // A malformed date is logged and the previous expirationDate is kept.
                Logger.logException(e);
            }
        }
    }
}
