package runnables;

import app.webview.WebViewDialog;

import java.util.Map;

/** Posted when the web page reports an article bookmarked: passes the change to the callback. */
public final class ArticleRunnable implements Runnable {
    public final WebViewDialog.JsBridge bridge;
    public final Map<String, String> params;
    public final int kind;

    public ArticleRunnable(WebViewDialog.JsBridge bridge, Map<String, String> params, int kind) {
        this.bridge = bridge;
        this.params = params;
        this.kind = kind;
    }

    @Override
    public void run() {
        WebViewDialog dialog = bridge.dialog;
        if (dialog.actionsCallback != null) {
            dialog.actionsCallback.onArticleStateChanged(params.get("artid"), kind);
        }
    }
}
