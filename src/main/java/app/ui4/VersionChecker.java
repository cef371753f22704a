/*
 * Lazily created singleton. On construction it records the installed version in preferences, and
 * it counts started activities to report a session end.
 */
package app.ui4;

import android.text.TextUtils;

import java.util.Objects;

import app.analytics4.CompositeAnalyticsTracker;
import app.config2.AppPreferences;
import app.di2.AppComponent2;

public final class VersionChecker {
	public static VersionChecker instance;

	public int lastVersionCode;
	public long lastCheckTime;

	public AppPreferences preferences;
	public CompositeAnalyticsTracker analyticsTracker;

	public VersionChecker() {
		Objects.requireNonNull(AppComponent2.getInstance());
		preferences = AppComponent2.getInstance().getUserSettings();
		analyticsTracker = AppComponent2.getInstance().analyticsTracker;
		AppPreferences preferences = this.preferences;
		String installed = preferences.prefs.getString("current_version_installed_time", null);
		// The install is re-marked when no record exists or the record's first part differs from
		// the current version name. For example, a record starting "1.2|" with version "1.3" is
		// re-marked.
		if (!TextUtils.isEmpty(installed)) {
			// the first "|"-separated part holds the version that was recorded
			String[] parts = installed.split("\\|");
			if (!preferences.appInfo.getVersionName().equals(parts[0])) {
				preferences.markVersionInstalled();
			}
		} else {
			preferences.markVersionInstalled();
		}
	}

	public static VersionChecker getInstance() {
		// Creation happens under the class lock, with a second check so that one constructed
		// checker is kept.
		if (instance == null) {
			synchronized (VersionChecker.class) {
				if (instance == null) {
					instance = new VersionChecker();
				}
			}
		}
		return instance;
	}

	/** Activities started and not yet stopped; the last stop ends the app's session. */
	public int startedActivities;

	public final void onActivityStart() {
		startedActivities++;
	}

	public final void onActivityStop() {
		// Requiring a positive count keeps an unmatched stop from driving it negative. The session
		// end is tracked only on the stop that brings the count to zero.
		if (startedActivities > 0 && --startedActivities == 0) {
			analyticsTracker.trackSessionEnd();
		}
	}
}
