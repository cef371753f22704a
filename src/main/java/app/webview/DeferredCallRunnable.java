/*
 * When run, this task asks the WebViewDialog to showAdvSearch with the stored url, unless the
 * dialog has already been dismissed.
 */
package app.webview;

public final class DeferredCallRunnable implements Runnable  {

    public final WebViewDialog host;
    public final String url;

    public DeferredCallRunnable(final WebViewDialog host, final String url) {
        this.host = host;
        this.url = url;
    }

    @Override
    public final void run() {
        final WebViewDialog host = this.host;
        final String url = this.url;
        if (!host.dismissed) {
            host.showAdvSearch(url);
        }
    }

}
