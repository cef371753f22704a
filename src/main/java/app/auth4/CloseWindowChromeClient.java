/*
 * Chrome client for the OAuth dialog that closes the dialog when its page closes the window.
 */
package app.auth4;

import android.webkit.WebChromeClient;
import android.webkit.WebView;

public final class CloseWindowChromeClient extends WebChromeClient {
    public final OAuthDialog dialog;

    public CloseWindowChromeClient(OAuthDialog oAuthDialog) {
        this.dialog = oAuthDialog;
    }

    @Override
    public void onCloseWindow(WebView window) {
        super.onCloseWindow(window);
        // The URL is read before the dialog is dismissed.
        String url = window.getUrl();
        this.dialog.dismiss();
        OAuthDialog oAuthDialog = this.dialog;
        // Cancel is reported only if there is a listener, the flow is not finished, the URL is
        // known and it is not the authorization-processing page.
        if (oAuthDialog.listener != null && !oAuthDialog.finished && url != null &&
                !url.contains("externalauth/processauthorization")) {
            this.dialog.listener.onCancel();
        }
    }
}
