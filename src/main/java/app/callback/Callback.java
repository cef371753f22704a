/*
 * One-method callback that signals completion, passing no result and no error.
 */
package app.callback;

public interface Callback {
    void onFinished();
}
