/*
 * Computes the catalog grid's column count and item width for the current display. The constructor
 * measures the default display and sets edge padding to 14dp on phones and 16dp on tablets. It
 * takes shadow padding from the issue_shadow drawable, raising left, right and top to at least
 * 8dp. It then calls computeLayout, which can be called again with new dimensions to recompute
 * columns, itemSize, screenWidth and the width-at-least-height flag.
 */
package app.catalog.ui;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.WindowManager;

import com.evsanor.gazette.android.R;

import display.DisplayUtils;

public final class GridMetrics {
	public int itemSize;
	public final int edgePadding;

	public boolean hub;
	public int columns;

	public boolean tablet;
	public final Rect shadowPadding;
	public int screenWidth;

	public GridMetrics(Context context, boolean hub) {
		edgePadding = (!DisplayUtils.isTablet()) ? (int) (DisplayUtils.density * 14.0F) : (int) (DisplayUtils.density * 16.0F);
		int phoneLayout = DisplayUtils.isTablet() ? 0 : 1;
		this.hub = hub;
		Display defaultDisplay = ((WindowManager) context.getSystemService("window")).getDefaultDisplay();
		DisplayMetrics displayMetrics = new DisplayMetrics();
		defaultDisplay.getMetrics(displayMetrics);
		tablet = displayMetrics.widthPixels >= displayMetrics.heightPixels;
		Drawable resources = context.getResources().getDrawable(R.drawable.issue_shadow);
		Rect rect = new Rect();
		resources.getPadding(rect);
		int i = (int) (DisplayUtils.density * 8.0F);
		rect.left = Math.max(i, rect.left);
		rect.right = Math.max(i, rect.right);
		rect.top = Math.max(i, rect.top);
		shadowPadding = rect;
		computeLayout(displayMetrics.widthPixels, displayMetrics.heightPixels, phoneLayout);
	}

	// phoneLayout is 0 on tablets (columns derived from the height) and 1 otherwise (from the width)
	public final void computeLayout(int screenWidth, int screenHeight, int phoneLayout) {
		this.tablet = screenWidth >= screenHeight;
		this.screenWidth = screenWidth;
		if (phoneLayout == 0) {
			float gridHeight = (float) screenHeight - (DisplayUtils.density * 44.0F);
			// The formula is in effect max(2, adjusted count). With density 2, height 1600 and
			// scale 1.0: 1600 - 88 = 1512, and 1512 / 380 truncates to 3.
			columns = 2 >= (screenWidth = adjustColumns(screenWidth, screenHeight, (int) (gridHeight / (getScaleFactor() * (float) ((int) (DisplayUtils.density * 190.0F)))))) ?
					2 : screenWidth;
			float scaleFactor = 1.0F / getScaleFactor();
			Rect shadowPadding = this.shadowPadding;
			float rowHeight = (float) shadowPadding.top + gridHeight + (float) shadowPadding.bottom;
			int columnCount = columns;
			// Item size is the padded grid height split per column, minus vertical shadow, then
			// divided by the scale factor.
			rowHeight = (rowHeight / ((float) columnCount)) - shadowPadding.top - ((float) shadowPadding.bottom);
			int findBestSize = (int) (rowHeight * scaleFactor);
			this.itemSize = findBestSize;
			if (2 < (findBestSize = (int) (gridHeight / ((float) ((int) (124.0F * DisplayUtils.density)))))) {
				columnCount = findBestSize;
			}
		} else {
			// Example at 1080px, density 3, with 24px shadow sides: 1080 - 84 - 48 = 948. 948 /
			// 570 truncates to 1, so columns become 2 and itemSize 474.
			float edgePadding = (float) screenWidth - (((float) this.edgePadding) * 2.0F);
			Rect shadowPadding2 = this.shadowPadding;
			edgePadding = (edgePadding - ((float) shadowPadding2.left)) - ((float) shadowPadding2.right);
			columns = 2 < (screenHeight = adjustColumns(screenWidth, screenHeight, (int) (edgePadding / ((float) ((int) (190.0F * DisplayUtils.density))))))
					? screenHeight : 2;
			this.itemSize = (int) (edgePadding / ((float) columns) * 1.0F);
		}
	}

	@Override
	public final String toString() {
		// Height is derived as width times the scale factor.
		return "Height=" + ((int) (((float) this.itemSize) * getScaleFactor())) + " Width=" + this.itemSize + " Hub=" + this.hub;
	}

	// Adds a column for hub grids in portrait on small, low-density tablets with a narrow aspect ratio
	public final int adjustColumns(int screenWidth, int screenHeight, int columns) {
		if (!this.hub || this.tablet || DisplayUtils.density > 1.5F ||
				!DisplayUtils.isTablet() || DisplayUtils.screenClass >= 4 ||
				((float) Math.max(screenWidth, screenHeight) / (float) Math.min(screenWidth, screenHeight)) >= 1.4F) {
			return columns;
		}
		return columns + 1;
	}


	public final float getScaleFactor() {
		// Phones use a 1.36 height-to-width ratio; tablets use square items.
		return DisplayUtils.isTablet() ? 1.0F : 1.36F;
	}
}
