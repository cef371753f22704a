/*
 * Wraps a popup window's scroll-changed listener and forwards scroll events only while the popup's
 * anchor view is still referenced. The anchor is read from the framework's private field through
 * ReflectivePopupWindow.anchorField. Any throwable, whether from reflection or from the wrapped
 * listener, is caught.
 */
package app.reader;

import android.view.ViewTreeObserver;
import android.widget.PopupWindow;

import app.di2.AppComponent2;

import java.lang.ref.WeakReference;

public final class SafeScrollListener implements ViewTreeObserver.OnScrollChangedListener {
    public final PopupWindow popup;
    /**
     * The listener the framework had installed, now reached only through this wrapper.
     */
    public final ViewTreeObserver.OnScrollChangedListener listener;

    public SafeScrollListener(PopupWindow popupWindow, ViewTreeObserver.OnScrollChangedListener onScrollChangedListener) {
        this.popup = popupWindow;
        this.listener = onScrollChangedListener;
    }

    @Override
    public final void onScrollChanged() {
        PopupWindow popupWindow = this.popup;
        ViewTreeObserver.OnScrollChangedListener onScrollChangedListener = this.listener;
        try {
            // forward only while the popup's anchor is still alive
            WeakReference weakReference = (WeakReference) ReflectivePopupWindow.anchorField.get(popupWindow);
            // A null field or a cleared reference means the anchor is gone, and the event is
            // dropped.
            if (!(weakReference == null || weakReference.get() == null)) {
                onScrollChangedListener.onScrollChanged();
            }
        } catch (Throwable th) {
            // logged only in debuggable builds
            if ((AppComponent2.getInstance().appContext.getApplicationInfo().flags & 2) != 0) {
                timber.log.Timber.e(th);
            }
        }
    }
}
