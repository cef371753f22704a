/*
 * Lifecycle callback that records, in a static field on IdleTimeoutActivity, the class of each
 * activity as it resumes. It unregisters itself when the activity that created it is destroyed.
 */
package app.listeners;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

public final class ActivityTracker implements Application.ActivityLifecycleCallbacks {
    public final IdleTimeoutActivity activity;

    public ActivityTracker(IdleTimeoutActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public final void onActivityStarted(Activity activity) {
    }

    @Override
    public final void onActivityResumed(Activity activity) {
        // Callbacks are app-wide, so while registered this runs for every activity in the
        // application, not only the owner.
        IdleTimeoutActivity.lastActivityClass = activity.getClass();
    }

    @Override
    public final void onActivityPaused(Activity activity) {
    }

    @Override
    public final void onActivityStopped(Activity activity) {
    }

    @Override
    public final void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public final void onActivityDestroyed(Activity activity) {
        // This is an identity check: only the owner's destruction removes this tracker, and other
        // activities being destroyed leave it registered.
        if (activity == this.activity)
            this.activity.getApplication().unregisterActivityLifecycleCallbacks(this);
    }
}
