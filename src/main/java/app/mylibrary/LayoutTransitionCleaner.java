package app.mylibrary;

import android.animation.LayoutTransition;
import android.view.View;
import android.view.ViewGroup;

/**
 * A layout transition listener that detaches itself and removes the group's transition once
 * animations finish, so later layout changes on the group are not animated.
 */
public final class LayoutTransitionCleaner implements LayoutTransition.TransitionListener {
    public final ViewGroup group;

    public LayoutTransitionCleaner(ViewGroup viewGroup) {
        this.group = viewGroup;
    }

    @Override
    public final void startTransition(LayoutTransition layoutTransition, ViewGroup viewGroup, View view, int i) {
    }

    @Override
    public final void endTransition(LayoutTransition layoutTransition, ViewGroup viewGroup, View view, int i) {
        // All three checks must hold: a transition was passed in, it has no animations left, and
        // the group still has one. If the group has no transition, nothing changes.
        if (layoutTransition != null && !layoutTransition.isRunning() && this.group.getLayoutTransition() != null) {
            // The listener is removed from the group's current transition, which is not
            // necessarily the one passed in.
            this.group.getLayoutTransition().removeTransitionListener(this);
            this.group.setLayoutTransition(null);
        }
    }
}
