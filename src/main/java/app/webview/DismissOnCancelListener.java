/*
 * Cancel listener that turns any cancel into a dismiss() of the wrapped WebViewDialog. It does not
 * use the DialogInterface it is passed.
 */
package app.webview;

import android.content.DialogInterface;

public final class DismissOnCancelListener implements DialogInterface.OnCancelListener {

    public final WebViewDialog host;

    public DismissOnCancelListener(final WebViewDialog host) {
        this.host = host;
    }


    @Override
    public final void onCancel(final DialogInterface o) {
        this.host.dismiss();
    }

}
