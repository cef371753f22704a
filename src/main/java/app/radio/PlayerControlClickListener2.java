/*
 * Click listener that sends the shared Close action to the RadioFragment given at construction,
 * once per click, through handleRadioAction.
 */
package app.radio;

import android.view.View;
import radio.RadioFragment;

public final class PlayerControlClickListener2 implements View.OnClickListener {
    public final RadioFragment player;

    public PlayerControlClickListener2(RadioFragment playerControl) {
        this.player = playerControl;
    }

    @Override
    public final void onClick(View v) {
        this.player.handleRadioAction(PlayerAction.Close.INSTANCE);
    }
}
