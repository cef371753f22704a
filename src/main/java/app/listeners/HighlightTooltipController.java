/*
 * Controls the tip that points at a highlighted article area in the reader. canShow blocks the tip
 * while tips are disabled, a routed fragment is open, or the page slider is locked. prepare finds
 * the largest highlight rectangle on the current render view, keeps it in the screen's screenRect,
 * and places the tooltip next to it below the action bar. If no rectangle is found or the tip does
 * not end up visible, the key is removed from showKeys. applyVisibility shows the tip view only
 * while that key remains.
 */
package app.listeners;

import android.app.Activity;
import android.graphics.Rect;
import android.graphics.RectF;
import android.view.View;

import androidx.annotation.NonNull;

import com.evsanor.gazette.android.R;
import com.evsanor.pressreader.android.NewspaperView;
import com.evsanor.pressreader.android.newspaperview.BaseRenderView;
import com.evsanor.pressreader.android.newspaperview.HighlightOverlay;
import com.evsanor.pressreader.android.newspaperview.PageView;
import com.evsanor.pressreader.android.tooltips.ToolTipView;

import java.util.ArrayList;
import java.util.List;

import app.di2.AppComponent2;
import display.DisplayUtils;
import tips.TipsBinder;
import app.article5.IssueLayout;

public final class HighlightTooltipController extends TipsBinder {

    @NonNull
    public final NewspaperView newspaperView;

    public HighlightTooltipController(@NonNull NewspaperView newspaperView,
                                      @NonNull Activity activity,
                                      @NonNull View view) {
        super(activity, view);
        this.newspaperView = newspaperView;
    }

    @Override
    public boolean canShow() {
        // Each check can veto on its own; the base class decides only when all three pass.
        if (!AppComponent2.getInstance().getAppConfiguration().tipsConfig.enabled) {
            return false;
        }
        if (newspaperView.routerFragment != null && newspaperView.routerFragment.hasFragments()) {
            return false;
        }
        if (newspaperView.pageSlider.controller.locked) {
            return false;
        }
        return super.canShow();
    }

    @Override
    public void applyVisibility(@NonNull View view, @NonNull List<String> showKeys) {
        getRootView().findViewById(R.id.tipsHighlight)
                .setVisibility(showKeys.contains("newspaper_view_highlight_invisibility") ? View.VISIBLE : View.GONE);
    }

    @Override
    public void prepare(@NonNull List<String> showKeys) {
        // Cleared so that a rectangle from an earlier call cannot anchor this tip.
        newspaperView.screenRect = null;
        newspaperView.settings.addUnseenKeys(showKeys, new String[]{"newspaper_view_highlight_invisibility"});
        if (showKeys.contains("newspaper_view_highlight_invisibility")) {
            IssueLayout layout = newspaperView.issue != null ? newspaperView.issue.articleIndex : null;
            if (layout != null && layout.getHasArticlesLegacy()) {
                BaseRenderView currentRenderView = newspaperView.getCurrentRenderView();
                if (currentRenderView != null) {
                    currentRenderView.invalidate();
                    // Pick the largest highlighted area on screen as the tooltip anchor
                    for (PageView region : currentRenderView.getDisplayBox().getTiles()) {
                        if (region == null || region.highlights == null) {
                            continue;
                        }
                        // Highlights are compared by area: a 100x40 highlight (4000) replaces a
                        // 60x60 one (3600). The overlay's own RectF is stored, not a new
                        // rectangle.
                        for (HighlightOverlay overlay : (ArrayList<HighlightOverlay>) region.highlights) {
                            RectF highlight = overlay.bounds;
                            if (newspaperView.screenRect == null ||
                                    newspaperView.screenRect.width() * newspaperView.screenRect.height() < highlight.width() * highlight.height()) {
                                newspaperView.screenRect = highlight;
                            }
                        }
                    }
                }
            }
        }

        // The key is dropped when there is no anchor or the issue has no articles, so
        // applyVisibility hides the tip.
        if (newspaperView.screenRect == null ||
                newspaperView.issue == null ||
                newspaperView.issue.articleIndex == null ||
                !newspaperView.issue.articleIndex.getHasArticlesLegacy()) {
            showKeys.remove("newspaper_view_highlight_invisibility");
        }
        if (showKeys.contains("newspaper_view_highlight_invisibility")) {
            ToolTipView tip = (ToolTipView) getRootView().findViewById(R.id.tipsHighlight);
            // Text width is capped at 300 dp, which is 600 pixels at density 2.
            tip.getTextView().setMaxWidth((int) (300 * DisplayUtils.density));
            tip.getTextView().setText(newspaperView.getString(R.string.tips_newspaperview_highlight)
                    + "\n" + newspaperView.getString(R.string.tips_newspaperview_long_tap));

            int actionBarHeight = newspaperView.getResources().getDimensionPixelOffset(com.appsflyer.R.dimen.abc_action_bar_default_height_material);
            // The container's top sits 5 dp above the action bar's bottom; for example, a 112 px
            // bar at density 2 gives a top of 102.
            int offset = (int) (actionBarHeight - 5 * DisplayUtils.density);
            Rect container = new Rect(0, offset, newspaperView.windowContainer.getWidth(), newspaperView.windowContainer.getHeight());
            if (newspaperView.settings.getSingleTapZoom()) {
                // With single-tap zoom, the container's bottom is raised by 25 dp.
                container.bottom = (int) (container.bottom - 25 * DisplayUtils.density);
            }
            // No areas are marked occupied, so placement only has to keep the tip inside the
            // container and may use any arrow position.
            ArrayList<Rect> occupiedAreas = new ArrayList<>();
            if (newspaperView.screenRect != null) {
                RectF r = newspaperView.screenRect;
                Rect rr = new Rect((int) r.left, (int) r.top, (int) r.right, (int) r.bottom);
                tip.place(occupiedAreas, rr, container, ToolTipView.ArrowPosition.values());
            }
            // If placement did not leave the tip visible, the key is dropped so applyVisibility
            // hides it.
            if (tip.getVisibility() != View.VISIBLE) {
                showKeys.remove("newspaper_view_highlight_invisibility");
            }
        }
    }
}
