/*
 * Callbacks for the outcome of a permission request: a result that carries the activity and an id,
 * or a denial that carries a request code.
 */
package app.analytics4;

import android.app.Activity;

import org.jetbrains.annotations.NotNull;

public interface PermissionCallbacks {
    void onPermissionResult(@NotNull Activity activity, int id, @NotNull String permission);
    void onPermissionDenied(int requestCode, @NotNull String permission);
}
