package app.webview;

import com.evsanor.pressreader.android.core.RouterFragment;

import app.reading.AppContext;

public final class ShowFragmentRunnable implements Runnable {

    public final WebViewDialog.JsBridge bridge;

    public ShowFragmentRunnable(WebViewDialog.JsBridge bridge) {
        this.bridge = bridge;
    }

    @Override
    public final void run() {
        // The dialog is closed first, then navigation goes home through the bridge's router
        // fragment.
        bridge.dialog.closeDialog();
        final RouterFragment routerFragment = bridge.getRouterFragment();
        AppContext.getInstance().getInject().openHome(routerFragment);
    }

}
