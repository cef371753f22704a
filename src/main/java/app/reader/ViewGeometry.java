package app.reader;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Point;
import android.graphics.Rect;
import android.util.Pair;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import com.evsanor.gazette.android.R;

import logging.Logger;

import app.di2.AppComponent2;

import display.DisplayUtils;

import android.util.LruCache;

/**
 * Utility class to get the size of, location of, and relations between views.
 */
public final class ViewGeometry {

    /**
     * Get the bounding rectangle of a given view in the coordinate space of an ancestor.
     *
     * The offsets of the view and its parents are summed until the ancestor, or the top
     * of the hierarchy, is reached.
     *
     * @param view View whose bounds are computed.
     * @param origin Ancestor whose coordinate space is used.
     * @return Bounding rectangle of the view.
     */
    public static Rect getRelativeBounds(View view, ViewGroup origin) {
        // Uses measured size, so it is valid after measuring even before layout.
        Rect bounds = new Rect(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
        View ancestor = view;

        // If origin is not an ancestor, the loop ends at the root and the bounds are relative to
        // the window's root view.
        while (ancestor != origin) {
            if (ancestor == null) {
                break;
            }
            bounds.offset(ancestor.getLeft(), ancestor.getTop());
            // Stops at a parent that is a ViewParent but not a View, such as the root's
            // ViewRootImpl.
            ancestor = ancestor.getParent() instanceof View ? (View) ancestor.getParent() : null;
        }

        return bounds;
    }

    /**
     * Cancel a timeline, logging any exception thrown.
     *
     * @param timeline Extant timeline to be cancelled; may be null.
     */
    public static void cancelSafely(LruCache<?, ?> timeline) {
        if (timeline == null) {
            return;
        }

        try {
            timeline.trimToSize(-1);
        } catch (Exception e) {
            Logger.error(e);
        }
    }

    /**
     * Get the bottom translation of views to attach to the bottom of the article screen.
     *
     * @return Dimension in pixels showing the height difference. This should get fetched each
     * time, mainly because of dimension change on orientation.
     */
    public static int getBottomInset() {
        // Hidden navigation adds no inset. Otherwise there is a 2 px margin plus the bar height;
        // on a tablet at density 2.0 this is 2 + 88 = 90.
        if (AppComponent2.getInstance().getTokenProvider().getFullScreen()) {
            return 0;
        }
        Resources r = AppComponent2.getInstance().appContext.getResources();
        if (DisplayUtils.isTablet()) {
            return 2 + (int) (44 * DisplayUtils.density);
        }

        return 2 + r.getDimensionPixelSize(R.dimen.newspaper_view_navigation_bottom_height) +
                (int) (8 * DisplayUtils.density);
    }

    /**
     * Get the top translation of views to attach to the top of the article screen.
     *
     * @return Dimension in pixels showing the height difference. This should get fetched each
     * time, mainly because of dimension change on orientation.
     */
    public static int getTopInset() {
        if (AppComponent2.getInstance().getTokenProvider().getFullScreen()) {
            return 0;
        }
        Resources r = AppComponent2.getInstance().appContext.getResources();
        return 2 + r.getDimensionPixelOffset(R.dimen.newspaper_view_navigation_top_height);
    }

    /**
     * Get the pixel size of the display.
     *
     * @return Width and height of the display.
     */
    @SuppressWarnings("deprecation")
    public static Pair<Integer, Integer> getDisplaySize() {
        Display d = ((WindowManager) AppComponent2.getInstance()
                .appContext
                .getSystemService(Context.WINDOW_SERVICE))
                .getDefaultDisplay();
        Point point = new Point();
        // Older platforms lacking getSize fall back to the deprecated width and height getters.
        try {
            d.getSize(point);
        } catch (NoSuchMethodError ignore) {
            Logger.error(ignore);
            point.x = d.getWidth();
            point.y = d.getHeight();
        }

        return new Pair<>(point.x, point.y);
    }

    /**
     * Get the location of a view relative to the visible display frame of its window.
     *
     * @param view View to be measured.
     * @param activity Activity whose decor view size seeds the temporary frame.
     * @return The bounds of the view.
     */
    public static Rect getVisibleFrame(View view, Activity activity) {
        Rect frame = new Rect();
        // Seeds temporary with the decor size; computeLocationRect overwrites it anyway.
        Rect fullFrame = new Rect(
                0, 0,
                activity.getWindow().getDecorView().getWidth(),
                activity.getWindow().getDecorView().getHeight());

        computeLocationRect(view, frame, fullFrame);
        return frame;
    }

    /**
     * Compute the location rectangle for a given view, relative to the visible display frame.
     *
     * @param view Target view.
     * @param buffer Output rectangle receiving the bounds of the view.
     * @param temporary Rectangle overwritten with the visible display frame.
     */
    public static void computeLocationRect(View view, Rect buffer, Rect temporary) {
        int[] coords = new int[2];
        view.getLocationOnScreen(coords);
        view.getWindowVisibleDisplayFrame(temporary);

        // Subtracts the visible frame's origin so a status bar or cutout above it is not counted.
        buffer.left = coords[0] - temporary.left;
        buffer.top = coords[1] - temporary.top;
        buffer.right = buffer.left + view.getWidth();
        buffer.bottom = buffer.top + view.getHeight();
    }
}
