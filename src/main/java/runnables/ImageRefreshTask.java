package runnables;

import app.webview.WebViewDialog;

/** Posted when the web page asks to listen to the shown article: opens it in the article reader. */
public final class ImageRefreshTask implements Runnable {
    public final WebViewDialog.JsBridge bridge;
    public final int kind;

    public ImageRefreshTask(WebViewDialog.JsBridge bridge, int kind) {
        this.bridge = bridge;
        this.kind = kind;
    }

    @Override
    public void run() {
        WebViewDialog dialog = bridge.dialog;
        if (dialog.actionsCallback != null && dialog.pendingArticle != null) {
            dialog.actionsCallback.onOpenArticleReader(dialog.pendingArticle);
        }
    }
}
