package dispatch;

import app.di2.AppComponent2;
import app.webview.WebViewDialog;

/** Posted when the web page asks for the account screen: closes the dialog and opens it. */
public final class AccountRunnable implements Runnable {
    public final WebViewDialog.JsBridge bridge;
    public final int kind;

    public AccountRunnable(WebViewDialog.JsBridge bridge, int kind) {
        this.bridge = bridge;
        this.kind = kind;
    }

    @Override
    public void run() {
        bridge.dialog.closeDialog();
        AppComponent2.getInstance().getRouter().openPersonalInfo(bridge.getRouterFragment(), null);
    }
}
