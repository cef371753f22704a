/*
 * Hands a URL to the bridge as a deep link and then closes the bridge's dialog. The link is
 * handled before the dialog is dismissed.
 */
package app.auth4;

public final class DismissRunnable implements Runnable {
    public final OAuthDialog.NativeAppBridge listener;
    public final String url;

    @Override
    public final void run() {
        OAuthDialog.NativeAppBridge listener = this.listener;
        listener.handleDeepLink(this.url);
        listener.getDialog().dismiss();
    }

    public DismissRunnable(OAuthDialog.NativeAppBridge nativeAppBridge, String str) {
        this.listener = nativeAppBridge;
        this.url = str;
    }
}
