/*
 * Runnable that dispatches one of two clicks chosen by kind. Kind 0 forwards a link object to the
 * render view's listener unless the view's last key event was a long press. Any other kind passes
 * a tag to the tags panel's click listener when one is set.
 */
package com.evsanor.pressreader.android.newspaperview;

import android.view.KeyEvent;
import android.view.View;

import app.article5.Tag;

import com.evsanor.pressreader.android.NewspaperView;
import com.evsanor.pressreader.android.reading.nativeflow.views.TagsPanel;

public final class ClickDispatchRunnable implements Runnable {
    public final int kind;
    public final View target;
    public final Object argument;

    public ClickDispatchRunnable(View view, Object obj, int i) {
        this.kind = i;
        this.target = view;
        this.argument = obj;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 0:
                BaseRenderView baseRenderView = (BaseRenderView) this.target;
                Object obj = this.argument;
                // The key event is read when the runnable runs, not when it was posted, so it
                // reflects the latest key state at dispatch time.
                KeyEvent keyEvent = baseRenderView.lastKeyEvent;
                // A long press is handled elsewhere, so only plain presses dispatch the action
                if (keyEvent == null) {
                    ((NewspaperView.RenderListener) baseRenderView.listener).onLinkClick(obj);
                    return;
                } else if (!keyEvent.isLongPress()) {
                    ((NewspaperView.RenderListener) baseRenderView.listener).onLinkClick(obj);
                    return;
                } else {
                    return;
                }
            default:
                TagsPanel tagsPanel = (TagsPanel) this.target;
                Tag tag = (Tag) this.argument;
                TagsPanel.OnTagClickListener onTagClickListener = tagsPanel.listener;
                // A panel with no listener set drops the click without any effect.
                if (onTagClickListener != null) {
                    onTagClickListener.onTagClick(tag);
                    return;
                }
                return;
        }
    }
}
