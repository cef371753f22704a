package app.contract;

/**
 * Marker interface for a screen's state held by BaseViewModel; it declares no members.
 */
public interface ViewState {
}
