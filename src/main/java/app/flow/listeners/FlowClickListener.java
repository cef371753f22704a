/*
 * Shared click listener reached through INSTANCE; onClick reads FlowFragment.DEFAULT_INDEX into a
 * local and changes no state.
 */
package app.flow.listeners;

import android.view.View;

import com.evsanor.pressreader.android.flow.base.FlowFragment;

public final class FlowClickListener implements View.OnClickListener {
    public static final FlowClickListener INSTANCE = new FlowClickListener();

    @Override
    public final void onClick(View v) {
        int defaultState = FlowFragment.DEFAULT_INDEX;
    }
}
