/*
 * Click listener that sends the shared Next action to the RadioFragment given at construction,
 * once per click, through handleRadioAction.
 */
package app.radio;

import android.view.View;
import radio.RadioFragment;

public final class PlayerControlClickListener implements View.OnClickListener {
    public final RadioFragment player;

    public PlayerControlClickListener(RadioFragment playerControl) {
        this.player = playerControl;
    }

    @Override
    public final void onClick(View v) {
        this.player.handleRadioAction(PlayerAction.Next.INSTANCE);
    }
}
