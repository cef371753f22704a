/*
 * Computes the reading viewport and wraps it in a ViewportSizer: width is the full screen width,
 * height is the screen height minus the status bar.
 */
package app.di2;

import android.content.Context;
import android.graphics.Point;

import app.reading.widgets.ViewportSizer;

import display.DisplayUtils;



public final class ViewportSupplier {

  public static final ViewportSupplier INSTANCE = new ViewportSupplier();


  public ViewportSizer createViewport(Context context) {
    AppComponent2 application = AppComponent2.getInstance();
    // Screen size comes from the application context, the status bar height from the passed
    // context; a 1080 by 2400 screen with a 63 pixel bar gives 1080 by 2337.
    Point point = DisplayUtils.getScreenSize(application.appContext);

    int height = point.y;
    int statusBar = DisplayUtils.getStatusBarHeight(context);
    height -= statusBar;
    point.y = height;

    return new ViewportSizer(context, point.x, height);
  }

}
