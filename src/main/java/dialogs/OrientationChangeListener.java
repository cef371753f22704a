/*
 * Layout-change listener that ResizableDialog attaches to its content view. It calls resizeWindow
 * when the activity's orientation or the view's width or height has changed, then records the
 * orientation it saw.
 */
package dialogs;

import android.content.Context;
import android.content.res.Configuration;
import android.view.View;

import app.navigation.AppNavigator;

public final class OrientationChangeListener implements View.OnLayoutChangeListener {

    public final ResizableDialog dialog;

    public OrientationChangeListener(ResizableDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onLayoutChange(
        View v,
        int left,
        int top,
        int right,
        int bottom,
        int oldLeft,
        int oldTop,
        int oldRight,
        int oldBottom) {

        ResizableDialog dialog = this.dialog;

        // Stays ORIENTATION_UNDEFINED when no activity is found behind the dialog's context.
        int currentOrientation = Configuration.ORIENTATION_UNDEFINED;
        Context ownerContext = AppNavigator.findActivity(dialog.getContext());
        if (ownerContext != null) {
            currentOrientation = ownerContext.getResources().getConfiguration().orientation;
        }

        // Resize when the orientation or the view's height or width changed
        if (dialog.lastOrientation != currentOrientation
            || (top - bottom) != (oldTop - oldBottom)
            || (left - right) != (oldLeft - oldRight)) {

            // The first layout always resizes, because lastOrientation starts at -1, which no
            // Configuration orientation value takes.
            dialog.resizeWindow();
            // Stored after resizing, so a later layout with the same orientation and size does
            // nothing.
            dialog.lastOrientation = currentOrientation;
        }

    }
}
