package app.auth4;

import android.webkit.WebView;

/**
 * Holds the sign-in web view's layout setup.
 */
public final class EmptyHolder {
    /** Lays the page out at the device width, as a mobile page, not in a wide desktop viewport. */
    public void useMobileLayout(String url, WebView view) {
        view.getSettings().setUseWideViewPort(false);
        view.getSettings().setLoadWithOverviewMode(false);
    }
}
