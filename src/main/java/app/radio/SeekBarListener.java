/*
 * Turns user drags on a seek bar into SeekTo actions for a RadioFragment; touch start and stop are
 * ignored.
 */
package app.radio;

import android.widget.SeekBar;
import radio.RadioFragment;

public final class SeekBarListener implements SeekBar.OnSeekBarChangeListener {
    public final RadioFragment player;

    public SeekBarListener(RadioFragment playerControl) {
        this.player = playerControl;
    }

    @Override
    public final void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Programmatic setProgress calls report fromUser as false and are skipped, so they never
        // issue a seek.
        if (fromUser) {
            RadioFragment playerControl = this.player;
            // Multiplying by 1000 overflows int once progress exceeds 2147483.
            PlayerAction.SeekTo seekTo = new PlayerAction.SeekTo(progress * 1000);
            playerControl.handleRadioAction(seekTo);
        }
    }

    @Override
    public final void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public final void onStopTrackingTouch(SeekBar seekBar) {
    }
}
