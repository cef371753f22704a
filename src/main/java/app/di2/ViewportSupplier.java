package app.di2;

import android.content.Context;
import android.graphics.Point;

import app.reading.widgets.ViewportSizer;

import display.DisplayUtils;

import hb.ab_2;

import com.google.android.gms.internal.measurement.zzih;
import ob.e2_2;
import ob.f2_2;

/**
 * Viewport height is the screen height minus the status bar, for example 1920 - 63 = 1857.
 */
public final class ViewportSupplier implements zzih {

  public static final ViewportSupplier INSTANCE = new ViewportSupplier();


  public ViewportSizer createViewport(Context context) {
    AppComponent2 application = AppComponent2.getInstance();
    // The screen size is read from the application context, but the status bar height comes from
    // the passed context.
    Point point = DisplayUtils.getScreenSize(application.appContext);

    int height = point.y;
    int statusBar = DisplayUtils.getStatusBarHeight(context);
    height -= statusBar;
    point.y = height;

    return new ViewportSizer(context, point.x, height);
  }

  @Override
  public Object zza() {
    e2_2 flags = f2_2.c;
    // Narrows the long value to an int, so larger values are truncated.
    return (int) ab_2.c.zza().l();
  }
}
