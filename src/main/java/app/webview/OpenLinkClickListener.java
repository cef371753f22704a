/*
 * Dialog button listener that dismisses the clicked dialog and then opens the stored url with an
 * ACTION_VIEW intent from the activity of the client's WebViewDialog.
 */
package app.webview;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import logging.Logger;

public final class OpenLinkClickListener implements DialogInterface.OnClickListener {

    public final String url;

    public final WebViewDialog.HostClient client;

    public OpenLinkClickListener(final WebViewDialog.HostClient client, final String url) {
        this.client = client;
        this.url = url;
    }

    @Override
    public final void onClick(final DialogInterface dialog, final int i) {
        final WebViewDialog.HostClient client = this.client;
        final String url = this.url;

        dialog.dismiss();
        // Any failure, such as no installed app being able to view the url, is logged and dropped.
        // The dialog has already been dismissed by then.
        try {
            final Intent intent = new Intent("android.intent.action.VIEW");
            intent.setData(Uri.parse(url));
            client.dialog.activity.startActivity(intent);
        } catch (final Exception e) {
            Logger.log(e);
        }
    }

}
