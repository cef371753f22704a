/*
 * Contract for a pluggable sign-in provider. It covers display data (id, label, title, icon,
 * colour, order), an enabled flag, and login tasks that return a Disposable and report through a
 * ResultListener. A result from another activity is routed back to the provider through onResult,
 * which takes a request code, a result code and an Intent.
 */
package app.auth4;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.evsanor.pressreader.android.core.Service;

import org.jetbrains.annotations.NotNull;

import app.disposables.Disposable;

public interface ExternalAuthProvider {

    int getColorResId();

    Disposable createLoginTask(@NotNull Activity activity, @NotNull Service service, @NotNull ResultListener resultListener);

    @NotNull
    String getId();

    @NotNull
    String getLabel(@NotNull Context context);

    @NotNull
    String getProviderName();

    @NotNull
    String getTitle();

    int getVersion();

    int getIconResId();

    int getOrder();

    int getSortOrder();

    boolean isEnabled();

    void logout();

    void onResult(int requestCode, int resultCode, Intent data);

    int getRequestCode();

    void setEnabled(boolean value);

    /**
     * Variant of createLoginTask that also takes a sponsored flag and a retry count string.
     */
    Disposable createLoginTaskWithRetry(@NotNull Activity activity, @NotNull Service service, boolean sponsored, String retryCount, @NotNull ResultListener resultListener);

    /**
     * The listener subtypes add a close callback or a dismissed callback on top of success and
     * failure.
     */
    public interface ClosableListener extends ResultListener {
        void onClose();
    }

    public interface DismissListener extends ResultListener {
        void onDismissed();
    }

    public interface ResultListener {
        void onSuccess(@NotNull String authCode);

        /**
         * The flag separates a cancellation from a real error.
         */
        void onFailure(@NotNull String error,  boolean isCancelled);
    }
}
