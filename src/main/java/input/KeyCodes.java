package input;

import android.view.KeyEvent;

/** Key codes of key events as the render view reads them. */
public final class KeyCodes {
    private KeyCodes() {
    }

    /** The key code of the event; no event reads as KEYCODE_UNKNOWN. */
    public static int map(KeyEvent event) {
        return event == null ? KeyEvent.KEYCODE_UNKNOWN : event.getKeyCode();
    }
}
