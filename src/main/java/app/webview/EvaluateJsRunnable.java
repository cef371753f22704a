/*
 * When run, this task evaluates the stored script in the dialog's WebView. Its result callback is
 * null, so any return value is discarded.
 */
package app.webview;

public final class EvaluateJsRunnable implements Runnable {

    public final WebViewDialog host;

    public final String script;

    public EvaluateJsRunnable(final WebViewDialog host, final String script) {
        this.host = host;
        this.script = script;
    }

    @Override
    public final void run() {
        this.host.webView.evaluateJavascript(this.script, null);
    }

}
