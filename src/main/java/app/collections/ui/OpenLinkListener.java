/*
 * Yes-button handler of the external-link dialog: dismisses the dialog, then starts an ACTION_VIEW
 * intent for the URL from the holder's context.
 */
package app.collections.ui;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import logging.Logger;

public final class OpenLinkListener implements DialogInterface.OnClickListener
{
    public final CommentThreadAdapter.CommentHolder holder;
    public final String url;
    
    @Override
    public final void onClick(final DialogInterface dialogInterface, final int which) {
        final CommentThreadAdapter.CommentHolder holder = this.holder;
        final String url = this.url;
        // Dismissed before starting, so the dialog closes even if the launch fails.
        dialogInterface.dismiss();
        try {
            final View itemView = holder.itemView;
            final Context context = itemView.getContext();
            final Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(Uri.parse(url));
            context.startActivity(intent);
        }
        catch (Exception ex) {
            Logger.logError(ex);
        }
    }
    
    public OpenLinkListener(final CommentThreadAdapter.CommentHolder holder, final String url) {
        this.holder = holder;
        this.url = url;
    }
}
