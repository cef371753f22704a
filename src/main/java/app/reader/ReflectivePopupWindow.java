/*
 * A PopupWindow with an overlay-colored background whose dismiss never throws and whose scroll
 * handling goes through SafeScrollListener. When the class loads, it looks up two private
 * PopupWindow fields by reflection. installScrollWorkaround then replaces the window's
 * scroll-changed listener with a SafeScrollListener that wraps it and reads the anchor field. The
 * helper is static, so it also works on other PopupWindow instances.
 */
package app.reader;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.ViewTreeObserver;
import android.widget.PopupWindow;

import com.evsanor.gazette.android.R;

import java.lang.reflect.Field;

public class ReflectivePopupWindow extends PopupWindow {
    /**
     * Stays null if the lookup fails; both installScrollWorkaround and SafeScrollListener depend
     * on it.
     */
    public static Field anchorField;
    public static Field scrollListenerField;

    static {
        try {
            // Each field is looked up in its own try, so a failure on one still leaves the other
            // set. The workaround is installed only when both were found.
            try {
                anchorField = PopupWindow.class.getDeclaredField("mAnchor");
                Field field = anchorField;
                if (field != null) {
                    field.setAccessible(true);
                }
            } catch (Exception e) {
                timber.log.Timber.e(e);
            }
            try {
                scrollListenerField = PopupWindow.class.getDeclaredField("mOnScrollChangedListener");
                Field listenerField = scrollListenerField;
                if (listenerField != null) {
                    listenerField.setAccessible(true);
                }
            } catch (Exception e) {
                timber.log.Timber.e(e);
            }
        } catch (Throwable th) {
            timber.log.Timber.e(th);
        }
    }

    public ReflectivePopupWindow(Context context) {
        super(context);
        setBackgroundDrawable(new ColorDrawable(androidx.core.content.ContextCompat.getColor(context, R.color.colorOverlays)));
        installScrollWorkaround(this);
    }

    @Override
    public final void dismiss() {
        try {
            super.dismiss();
        } catch (Throwable th) {
            // Any throwable from the framework's dismiss is logged and swallowed, so callers never
            // see it.
            timber.log.Timber.e(th);
        }
    }

    public static void installScrollWorkaround(PopupWindow popupWindow) {
        try {
            if (anchorField != null && scrollListenerField != null) {
                ViewTreeObserver.OnScrollChangedListener onScrollChangedListener = (ViewTreeObserver.OnScrollChangedListener) scrollListenerField.get(popupWindow);
                // Calling this twice on one window wraps the wrapper, so the anchor check runs
                // twice per scroll.
                scrollListenerField.set(popupWindow, new SafeScrollListener(popupWindow, onScrollChangedListener));
            }
        } catch (Throwable th) {
            timber.log.Timber.Forest logger = timber.log.Timber.Forest;
            logger.tag("PopupWindowEx");
            logger.e(th, "Exception while installing workaround OnScrollChangedListener");
        }
    }
}
