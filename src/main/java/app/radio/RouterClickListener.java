/*
 * Click listener that first sends RadioCommand.Dismiss to its RadioFragment, then pops the top
 * fragment from that fragment's router. When getRouterFragment returns null, only the dismiss
 * happens.
 */
package app.radio;

import android.view.View;

import com.evsanor.pressreader.android.core.RouterFragment;
import radio.RadioFragment;

public final class RouterClickListener implements View.OnClickListener {
    public final RadioFragment player;

    public RouterClickListener(RadioFragment playerControl) {
        this.player = playerControl;
    }

    @Override
    public final void onClick(View v) {
        this.player.handleViewAction(RadioCommand.Dismiss.INSTANCE);
        RouterFragment routerFragment = this.player.getRouterFragment();

        if (routerFragment != null) {
            routerFragment.popTopFragment();
        }
    }
}
