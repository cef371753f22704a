/*
 * Bridge task that closes the dialog and then opens the home screen through the router, using the
 * RouterFragment the bridge supplies.
 */
package app.webview;

import com.evsanor.pressreader.android.core.RouterFragment;

import app.di2.AppComponent2;

public final class ShowFragmentRunnable implements Runnable {

    public final WebViewDialog.JsBridge bridge;

    public ShowFragmentRunnable(WebViewDialog.JsBridge bridge) {
        this.bridge = bridge;
    }

    @Override
    public final void run() {
        bridge.dialog.closeDialog();
        final RouterFragment routerFragment = bridge.getRouterFragment();
        AppComponent2.getInstance().getRouter().openHome(routerFragment);
    }

}
