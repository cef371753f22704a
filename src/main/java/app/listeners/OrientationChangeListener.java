/*
 * Watches device rotation through the sensor. While the router has fragments open, it relays out
 * the reader when the display rotation differs from the last value recorded. The sensor reports
 * every change in degrees, so comparing display rotation ignores callbacks that leave the rotation
 * unchanged.
 */
package app.listeners;

import android.content.Context;
import android.hardware.SensorManager;
import android.view.OrientationEventListener;
import android.view.WindowManager;

import androidx.annotation.NonNull;

import com.evsanor.pressreader.android.NewspaperView;

public final class OrientationChangeListener extends OrientationEventListener {
    @NonNull
    public final NewspaperView newspaperView;

    public OrientationChangeListener(NewspaperView newspaperView, Context context) {
        super(context, SensorManager.SENSOR_DELAY_NORMAL);
        this.newspaperView = newspaperView;
    }

    @Override
    public void onOrientationChanged(int orientation) {
        // getOrientation gives the display's rotation constant, not the sensor degrees passed to
        // this callback.
        @SuppressWarnings("deprecation")
        int currentOrientation = ((WindowManager) newspaperView.getSystemService(Context.WINDOW_SERVICE))
                .getDefaultDisplay().getOrientation();
        if (newspaperView.routerFragment != null && newspaperView.routerFragment.hasFragments()) {
            if (currentOrientation != newspaperView.initialOrientation) {
                // Updated before refreshAfterLayout so repeated callbacks at the same rotation do not
                // relayout again.
                newspaperView.initialOrientation = currentOrientation;
                NewspaperView.refreshAfterLayout(newspaperView);
            }
        }
    }
}
