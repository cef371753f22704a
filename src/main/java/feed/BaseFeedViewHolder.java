package feed;

import android.view.View;
import android.view.ViewGroup;

/** Shared parts of feed rows. */
public class BaseFeedViewHolder {

    /** Enables or disables a vote control and everything inside it. */
    public static void applyVotingState(View view, boolean enabled) {
        view.setEnabled(enabled);
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                applyVotingState(group.getChildAt(i), enabled);
            }
        }
    }
}
