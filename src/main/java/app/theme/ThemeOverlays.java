package app.theme;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import androidx.annotation.NonNull;

import com.appsflyer.R;

import themes.ThemedContext;

/**
 * Utility class for applying theme overlays.
 *
 * <p>This class supports the use of the {@code materialThemeOverlay} style attribute to apply theme
 * overlays to existing contexts.
 */
public final class ThemeOverlays {
  public static final int[] themeAttrs = {android.R.attr.theme, R.attr.theme};
  public static final int[] overlayAttrs = {R.attr.materialThemeOverlay};

  // Returns a new context if the materialThemeOverlay attribute exists, is a non-zero resource id
  // and is not yet applied to the given context; otherwise returns the given context.
  @NonNull
  public static Context applyThemeOverlay(
      @NonNull Context context, AttributeSet attributeSet, int defStyleAttr, int defStyleRes) {
    // The overlay is read from the view's attributes, default style attribute and default style,
    // so any of them can supply it; index 0 matches overlayAttrs.
    TypedArray a = context.obtainStyledAttributes(attributeSet, overlayAttrs, defStyleAttr, defStyleRes);
    int themeOverlay = a.getResourceId(0, 0);
    a.recycle();

    // Skipping an overlay that is already applied keeps nested views from wrapping the same
    // context again.
    boolean alreadyApplied = (context instanceof ThemedContext && ((ThemedContext) context).themeResId == themeOverlay);

    if (themeOverlay != 0 && !alreadyApplied) {
      ThemedContext themedContext = new ThemedContext(context, themeOverlay);

      // Index 0 is android:theme and index 1 is the app theme attribute, matching the order of
      // themeAttrs.
      TypedArray themeArray = context.obtainStyledAttributes(attributeSet, themeAttrs);
      int themeFromAttr = themeArray.getResourceId(0, 0);
      int themeFromAppAttr = themeArray.getResourceId(1, 0);
      themeArray.recycle();

      // The android:theme value wins; the app theme attribute is only a fallback.
      if (themeFromAttr == 0) {
        themeFromAttr = themeFromAppAttr;
      }
      // The view's own theme is applied on top of the overlay with force, so its values override
      // the overlay's.
      if (themeFromAttr != 0) {
        themedContext.getTheme().applyStyle(themeFromAttr, true);
      }
      return themedContext;
    }

    return context;
  }

}
