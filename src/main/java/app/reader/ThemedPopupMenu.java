package app.reader;

import android.content.Context;
import android.view.ContextThemeWrapper;
import android.view.WindowManager;

import com.appsflyer.R;

import logging.Logger;

import app.di2.AppComponent2;

import display.DisplayUtils;

/**
 * Popup whose width is the display width capped at 320 dp and whose vertical offset is minus the
 * action bar height.
 */
public final class ThemedPopupMenu extends androidx.appcompat.widget.ListPopupWindow {

    /**
     * Create a popup whose width is the display width, at most 320dp, shifted up by
     * the action bar height.
     *
     * @param context Themed context.
     */
    public ThemedPopupMenu(Context context) {
        super(context);

        setModal(true);
        setContentWidth(Math.min(
                ((WindowManager) AppComponent2.getInstance().appContext.getSystemService(Context.WINDOW_SERVICE))
                .getDefaultDisplay()
                        .getWidth(),
                (int) (320 * DisplayUtils.density)));
        setVerticalOffset(
                -AppComponent2.getInstance().appContext.getResources()
                        .getDimensionPixelSize(R.dimen.abc_action_bar_default_height_material));
    }

    /**
     * Create a new popup menu themed with the app's day/night base theme.
     *
     * @param context Context to be wrapped with the theme.
     */
    public static ThemedPopupMenu createThemed(Context context) {
        ContextThemeWrapper popupContext = new ContextThemeWrapper(
                context, com.evsanor.gazette.android.R.style.Theme_Pressreader_Base_DayNight);
        return new ThemedPopupMenu(popupContext);
    }

    @Override
    public final void show() {
        // Errors from showing or dismissing are logged instead of thrown, so a detached window
        // does not crash the caller.
        try {
            super.show();
        } catch (Throwable t) {
            Logger.error(t);
        }
    }

    @Override
    public final void dismiss() {
        try {
            super.dismiss();
        } catch (Throwable t) {
            Logger.error(t);
        }
    }
}
