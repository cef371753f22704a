/*
 * Runs a native-app request from the auth dialog, then always closes the dialog.
 */
package app.auth4;

import android.os.Bundle;
import android.text.TextUtils;

import com.evsanor.pressreader.android.core.RouterFragment;

import app.di2.AppComponent2;
import app.navigation.AppNavigator;

public final class DeepLinkRunnable implements Runnable {
    public final OAuthDialog.NativeAppBridge listener;
    public final String url;
    public final String action;

    @Override
    public final void run() {
        OAuthDialog.NativeAppBridge listener = this.listener;
        String url = this.url;
        String action = this.action;
        // A non-empty URL wins over the action and is handed to the bridge as a deep link.
        if (!TextUtils.isEmpty(url)) {
            listener.handleDeepLink(url);
        } else if ("hotspotmap".equalsIgnoreCase(action)
                && AppComponent2.getInstance().getAppConfiguration().hotspotMap.enabled) {
            RouterFragment fragment = AppNavigator.findNavRouter(listener.getDialog().getContext());
            AppComponent2.getInstance().getRouter().openSearchWithArgs(fragment, new Bundle());
        } else if ("signup".equalsIgnoreCase(action)) {
            RouterFragment fragment = AppNavigator.findRouter(listener.getDialog().getContext());
            AppComponent2.getInstance().getRouter().openRegistration(fragment, null, -1);
        }
        listener.getDialog().dismiss();
    }

    public DeepLinkRunnable(OAuthDialog.NativeAppBridge nativeAppBridge, String str, String str2) {
        this.listener = nativeAppBridge;
        this.url = str;
        this.action = str2;
    }
}
