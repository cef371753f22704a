/*
 * Chrome client that answers a WebView file-input request by opening a system chooser for openable
 * images. It keeps the WebView's callback in filePathCallback so the result can be delivered
 * later. Only one request is kept at a time: a newer request replaces the older one. The chooser
 * is started on the given activity for a result with request code 1985.
 */
package app.webview;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import logging.Logger;

public final class FileChooserClient extends WebChromeClient {

    public final Activity activity;

    public ValueCallback<Uri[]> filePathCallback;

    public FileChooserClient(final Activity activity) {
        this.activity = activity;
    }

    @Override
    @SuppressLint("NewApi")
    public final boolean onShowFileChooser(
            final WebView webView,
            final ValueCallback<Uri[]> filePathCallback,
            final WebChromeClient.FileChooserParams fileChooserParams
    ) {
        // An earlier request that is still pending is answered with null, which cancels it, before
        // its callback is overwritten.
        final ValueCallback<Uri[]> oldCallback = this.filePathCallback;
        if (oldCallback != null) {
            oldCallback.onReceiveValue(null);
        }
        
        this.filePathCallback = filePathCallback;
        
        final CharSequence title = fileChooserParams.getTitle();
        
        final Intent getContentIntent = new Intent("android.intent.action.GET_CONTENT");
        getContentIntent.addCategory("android.intent.category.OPENABLE");
        getContentIntent.setType("image/*");

        final Activity fActivity = this.activity;
        // If there is no activity or it is finishing, nothing is started. True is still returned,
        // so the stored callback stays pending until a later request cancels it.
        if (fActivity != null && !fActivity.isFinishing()) {
            try {
                fActivity.startActivityForResult(Intent.createChooser(getContentIntent, title), 1985);
            } catch (final Throwable th) {
                Logger.log(th);
            }
        }
        // Returning true tells the WebView that this client has taken over the callback.
        return true;
    }

}
