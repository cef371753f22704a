package runnables;

import app.webview.WebViewDialog;

/** Posted when the web page leaves its modal state: closes the dialog. */
public final class PageRunnable implements Runnable {
    public final WebViewDialog dialog;
    public final int kind;

    public PageRunnable(WebViewDialog dialog, int kind) {
        this.dialog = dialog;
        this.kind = kind;
    }

    @Override
    public void run() {
        if (!dialog.activity.isFinishing()) {
            dialog.closeDialog();
        }
    }
}
