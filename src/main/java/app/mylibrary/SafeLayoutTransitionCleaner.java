/*
 * A layout transition listener that removes a group's transition once the finished transition has
 * no animations left. It detaches itself first only when the group still has one.
 */
package app.mylibrary;

import android.animation.LayoutTransition;
import android.view.View;
import android.view.ViewGroup;

public final class SafeLayoutTransitionCleaner implements LayoutTransition.TransitionListener {
    public final ViewGroup group;

    public SafeLayoutTransitionCleaner(ViewGroup viewGroup) {
        this.group = viewGroup;
    }

    @Override
    public final void startTransition(LayoutTransition transition, ViewGroup container, View view, int transitionType) {
    }

    @Override
    public final void endTransition(LayoutTransition transition, ViewGroup container, View view, int transitionType) {
        // once the transition has finished, detach the listener and drop the transition
        if (transition != null && !transition.isRunning()) {
            // This reads the group's current transition, which may differ from the one that just
            // ended.
            LayoutTransition lt = this.group.getLayoutTransition();
            if (lt != null) {
                // This call only happens when lt is not null; with no group transition, the method
                // still goes on to clear.
                lt.removeTransitionListener(this);
            }
            // Clearing runs whenever the passed transition is idle, even if the group already had
            // no transition, unlike the variant that also requires one to be present.
            this.group.setLayoutTransition(null);
        }
    }
}
