package app.mylibrary;

import android.view.View;
import android.view.ViewTreeObserver;

/**
 * Runs before each draw; repositions the moved view every frame it is attached.
 */
public final class VerticalCenterAligner implements ViewTreeObserver.OnPreDrawListener {
    public final View anchorView;
    public final View movedView;
    public final View referenceView;

    public VerticalCenterAligner(View view, View view2, View view3) {
        this.movedView = view;
        this.anchorView = view2;
        this.referenceView = view3;
    }

    @Override
    public final boolean onPreDraw() {
        LayoutFragment.Companion companion = LayoutFragment.Companion;
        // centre the moved view on the middle of the reference view, shifted by the anchor's position
        int width = this.movedView.getHeight();
        float anchorY = this.anchorView.getY();
        // Uses the moved view's height as the size to centre; e.g. reference y 100,
        // anchor y 20, reference height 60, moved height 40 gives 100+20+30-20 = 130.
        this.movedView.setY(this.referenceView.getY() + anchorY + this.referenceView.getHeight() / 2 - width / 2);
        // Returning true lets the draw proceed.
        return true;
    }
}
