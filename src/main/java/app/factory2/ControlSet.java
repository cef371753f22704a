package app.factory2;

/**
 * Control group with an enabled flag, mode switch, reset and refresh.
 */
public interface ControlSet {

    //region Public Methods

    boolean isEnabled();

    Object setMode(boolean reset);

    void reset();

    void refresh();

    //endregion
}
