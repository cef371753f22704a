/*
 * Bridge task that closes the dialog and finds the host AccountInfo for the dialog's activity. It
 * then asks the router to open issues for a result on that account's router, with request code
 * 2008.
 */
package app.webview;

import android.app.Activity;

import app.di2.AppComponent2;
import app.navigation.AccountInfo;
import app.navigation.AppNavigator;

public final class SignInRunnable implements Runnable {

    public final WebViewDialog.JsBridge bridge;

    public SignInRunnable(WebViewDialog.JsBridge bridge) {
        this.bridge = bridge;
    }

    @Override
    public final void run() {
        bridge.dialog.closeDialog();

        final Activity activity = bridge.dialog.activity;

        AccountInfo account = AppNavigator.Companion.findHost(activity);
        AppComponent2.getInstance().getRouter().openIssuesForResult(account.getRouter(), 2008);
    }

}
