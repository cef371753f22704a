/*
 * Dialog base class that fits its window to the display. setContentView attaches an
 * OrientationChangeListener that calls resizeWindow on orientation or size changes, and subclasses
 * override resizeWindow with their own rule.
 */
package dialogs;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Point;
import android.view.View;
import android.view.WindowManager;

import androidx.annotation.NonNull;

import display.DisplayUtils;

public class ResizableDialog extends Dialog {

    /**
     * Minimum tablet width and height in pixels: 600 density-independent units, for example 1200
     * at density 2.
     */
    public static final int minDialogSize = (int)(600 * DisplayUtils.density);
    public int lastOrientation = -1;

    public ResizableDialog(Context context) {
        super(context);
    }

    @Override
    public final void setContentView(@NonNull View view) {
        super.setContentView(view);
        view.addOnLayoutChangeListener(new OrientationChangeListener(this));
    }

    /**
     * Phones get 90% of each display dimension; tablets get 70% of each, raised to at least
     * minDialogSize. For example, a 1600x2560 tablet at density 2 gets a width of 1200, since 1120
     * is below 1200, and a height of 1792.
     */
    public void resizeWindow() {
        WindowManager.LayoutParams params = new WindowManager.LayoutParams();
        Point size = DisplayUtils.getDisplaySize(getContext());
        params.copyFrom(getWindow().getAttributes());
        int p = (int) (size.y * 0.7);
        int pi = p < minDialogSize ? minDialogSize : p;
        p = (int) (size.x * 0.7);
        int pl = p < minDialogSize ? minDialogSize : p;
        params.width = !DisplayUtils.isTablet() ? (int) (size.x * 0.9) : pl;
        params.height = !DisplayUtils.isTablet() ? (int) (size.y * 0.9) : pi;
        getWindow().setAttributes(params);
    }

}
