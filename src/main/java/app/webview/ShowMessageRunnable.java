/*
 * Bridge task that shows an OAuthDialog built from the dialog's context and the given message. It
 * attaches an ExternalAuthCallback, so success, error or cancel makes the page process external
 * auth.
 */
package app.webview;

import android.content.Context;

import app.auth4.OAuthDialog;

public final class ShowMessageRunnable implements Runnable {

    public final WebViewDialog.JsBridge bridge;

    public final String message;


    public ShowMessageRunnable(WebViewDialog.JsBridge bridge, String message) {
        this.bridge = bridge;
        this.message = message;
    }

    @Override
    public final void run() {
        final WebViewDialog.JsBridge bridge = this.bridge;
        final String message = this.message;

        // A new callback and a new dialog are created on each run.
        final Context context = bridge.dialog.getContext();
        final ExternalAuthCallback callback = new ExternalAuthCallback(bridge);
        final OAuthDialog oAuthDialog = new OAuthDialog(context, message, callback);
        oAuthDialog.show();
    }
}
