package app.dialogs;

/**
 * Shared state of the app's dialogs; DismissOnClickListener reads it before dismissing.
 */
public final class DialogUtils {
    public static int state;
}
