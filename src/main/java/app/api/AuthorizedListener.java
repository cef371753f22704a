/*
 * SAX end-text listener that sets ServiceInfo.authorized to true only when the element text is
 * exactly "1"; any other text, including null, gives false.
 */
package app.api;

import android.sax.EndTextElementListener;

public final class AuthorizedListener implements EndTextElementListener {

    public final ServiceInfo target;

    public AuthorizedListener(ServiceInfo target) {
        this.target = target;
    }

    @Override
    public final void end(String body) {
        target.authorized = "1".equals(body);
    }
}
