/*
 * OAuthDialog listener that reports back to the web page. On success, error and cancel it has the
 * bridge's dialog run TextViewAPI.processExternalAuth(), so the page itself checks the outcome.
 * The Bundle and the error text are not forwarded.
 */
package app.webview;

import android.os.Bundle;

import app.auth4.OAuthDialog;

public final class ExternalAuthCallback implements OAuthDialog.OAuthListener {

    public final WebViewDialog.JsBridge bridge;

    public ExternalAuthCallback(final WebViewDialog.JsBridge bridge) {
        this.bridge = bridge;
    }

    /**
     * A close alone sends nothing to the page.
     */
    @Override // app.auth4.OAuthDialog.OAuthListener
    public final void onClose() {
    }

    @Override // app.auth4.OAuthDialog.OAuthListener
    public final void onSuccess(final Bundle bundle) {
        this.bridge.dialog.runJs("TextViewAPI.processExternalAuth()");
    }

    @Override // app.auth4.OAuthDialog.OAuthListener
    public final void onError(final String str) {
        this.bridge.dialog.runJs("TextViewAPI.processExternalAuth()");
    }

    @Override // app.auth4.OAuthDialog.OAuthListener
    public final void onCancel() {
        this.bridge.dialog.runJs("TextViewAPI.processExternalAuth()");
    }
}
