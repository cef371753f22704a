/*
 * Bridge task that opens the home screen for a document. It puts the document id and list index as
 * "document_id" and "list_index" string extras into an otherwise empty Intent. It then hands that
 * Intent and the bridge's RouterFragment to the router's openHomeFromIntent.
 */
package app.webview;

import android.content.Intent;

import com.evsanor.pressreader.android.core.RouterFragment;

import app.di2.AppComponent2;

public final class OpenDocumentRunnable implements Runnable {

    public final WebViewDialog.JsBridge bridge;

    public final String documentId;

    public final String listIndex;

    public OpenDocumentRunnable(WebViewDialog.JsBridge bridge, String documentId, String listIndex) {
        this.bridge = bridge;
        this.documentId = documentId;
        this.listIndex = listIndex;
    }


    @Override
    public final void run() {
        final WebViewDialog.JsBridge bridge = this.bridge;
        final String documentId = this.documentId;
        final String listIndex = this.listIndex;

        // Unlike the sibling tasks that navigate away, this one does not call closeDialog() first.
        final RouterFragment fragment = bridge.getRouterFragment();
        final Intent intent = new Intent();
        intent.putExtra("document_id", documentId);
        intent.putExtra("list_index", listIndex);
        AppComponent2.getInstance().getRouter().openHomeFromIntent(fragment, intent);
    }

}
