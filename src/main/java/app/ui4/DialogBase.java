package app.ui4;

public abstract class DialogBase {
    private boolean handled;

    /**
     * Returns this event the first time it is asked for and null after, so one event opens one
     * dialog even when an observer gets it again.
     */
    public DialogBase errorDetails() {
        if (handled) return null;
        handled = true;
        return this;
    }
}
