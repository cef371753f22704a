/*
 * Builds a thumbnail request URL from the element text by appending query parameters: client
 * version, the service path as activation number, a client number, a fixed address, a width and an
 * optional-parameters field. The URL is then queued on the current LibraryItem's pendingItems, and
 * nothing is queued when no item is current.
 */
package app.library2;

import android.sax.EndTextElementListener;

import app.di2.AppComponent2;
import app.render.DimensionUtils;
import app.ui4.Holder;
import com.evsanor.gazette.android.R;
import com.evsanor.pressreader.android.core.Service;
import display.DisplayUtils;

import java.util.Locale;

public final class ThumbnailUrlListener implements EndTextElementListener {

    public final Holder holder;
    public final Service service;

    public ThumbnailUrlListener(Holder holder, Service service) {
        this.holder = holder;
        this.service = service;
    }

    @Override
    public final void end(String body) {
        final Holder holder = this.holder;
        final Service service = this.service;

        if (holder.value != null) {
            // The body must already carry a query string, since parameters are joined with & and
            // no ? is added. The last value divides the slider image height in pixels by the
            // display density, truncates it to an int and converts it back through
            // DimensionUtils.toPixels; for example, 300 px at density 2.0 gives 150 before that
            // conversion.
            final String url = String.format(
                    Locale.US,
                    "%s&" +
                            "clientVer=%s&" +
                            "activationNumber=%s&" +
                            "ClientNumber=%d&" +
                            "ClientAddress=00:00:00:00:00:00:00:00:00:00:00:00:00:00:00:00:00:00:00:00&" +
                            "thumbnailWidth=%d&" +
                            "optionalParameters=true||%s|1&" +
                            "statistics=",
                    body,
                    AppComponent2.getInstance().deviceIdentifier.getVersionName(),
                    service.path,
                    AppComponent2.getInstance().deviceIdentifier.getIdAlgorithm(),
                    768,
                    DimensionUtils.toPixels((int) (AppComponent2.getInstance().appContext.getResources().getDimensionPixelOffset(R.dimen.slider_item_image_height) / DisplayUtils.density)));
            ((LibraryItem)holder.value).pendingItems.add(url);
        }
    }
}
