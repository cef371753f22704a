package app.download2;

import android.webkit.WebView;

import app.di2.AppComponent2;

/**
 * A single shared instance that clears the WebView cache, including disk files, when run.
 */
public final class ClearWebViewCacheTask implements Runnable {
    public static final ClearWebViewCacheTask instance = new ClearWebViewCacheTask();

    @Override // java.lang.Runnable
    public final void run() {
        // Reading the field makes sure the resource types are initialized
        OfflineResourceType files = OfflineResourceType.filesResource;
        // WebView must be created on a thread with a Looper, normally the main thread.
        new WebView(AppComponent2.getInstance().appContext).clearCache(true);
    }
}
