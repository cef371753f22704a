/*
 * Moves a tab indicator between the bounds of two tabs, easing each horizontal edge separately.
 */
package ui.tabs;

import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.annotation.NonNull;

import ui.tabs.TabIndicatorInterpolator;
import com.google.android.material.tabs.TabLayout;

import animation.Interpolation;

public final class EasedTabIndicatorInterpolator extends TabIndicatorInterpolator {
    @Override
    public final void b(TabLayout tabLayout, View view, View view2, float offset, @NonNull Drawable drawable) {
        float rightFraction;
        float leftFraction;
        RectF startBounds = TabIndicatorInterpolator.calculateIndicatorWidthForTab(tabLayout, view);
        RectF endBounds = TabIndicatorInterpolator.calculateIndicatorWidthForTab(tabLayout, view2);
        // The edge facing the direction of travel moves first, so the indicator stretches while it moves.
        if (startBounds.left < endBounds.left) {
            // An offset of 0..1 maps to an angle of 0..π/2. At 0.5, the leading fraction sin is
            // about 0.707 and the trailing fraction 1 − cos is about 0.293, so when moving right
            // the right edge is 70.7% of the way there while the left edge is 29.3%.
            double angle = (((double) offset) * 3.141592653589793d) / 2.0d;
            leftFraction = (float) (1.0d - Math.cos(angle));
            rightFraction = (float) Math.sin(angle);
        } else {
            double angle = (((double) offset) * 3.141592653589793d) / 2.0d;
            leftFraction = (float) Math.sin(angle);
            rightFraction = (float) (1.0d - Math.cos(angle));
        }
        // At offset 1 both fractions are 1, so the indicator lands exactly on the target bounds.
        // Top and bottom are kept from the drawable's current bounds.
        drawable.setBounds(Interpolation.lerp((int) startBounds.left, (int) endBounds.left, leftFraction), drawable.getBounds().top, Interpolation.lerp((int) startBounds.right, (int) endBounds.right, rightFraction), drawable.getBounds().bottom);
    }
}
