/*
 * Opens a URL from the auth dialog in whatever app handles ACTION_VIEW, using the dialog's
 * context.
 */
package app.auth4;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;

import logging.Logger;

public final class OpenUrlRunnable implements Runnable {
    public final OAuthDialog.NativeAppBridge listener;
    public final String url;

    @Override
    public final void run() {
        OAuthDialog.NativeAppBridge listener = this.listener;
        String url = this.url;
        try {
            Intent intent = new Intent("android.intent.action.VIEW");
            intent.setData(Uri.parse(url));
            // Unlike the other bridge runnables, this one leaves the dialog open.
            listener.getDialog().getContext().startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Logger.logException(e);
        }
    }

    public OpenUrlRunnable(OAuthDialog.NativeAppBridge nativeAppBridge, String str) {
        this.listener = nativeAppBridge;
        this.url = str;
    }
}
