/*
 * Base activity that keeps the screen awake while the user is active and lets it sleep after an
 * idle timeout, and runs download actions behind an optional mobile-data warning dialog. Touches
 * and key presses call resetIdleTimer, which stamps lastTouchTime and requests keep-screen-on;
 * setScreenOn then posts idleRunnable, which re-posts itself until the timeout elapses and then
 * drops the flag. onPause and onResume switch this state off and on.
 */
package app.listeners;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.view.ContextThemeWrapper;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.CheckBox;

import androidx.appcompat.app.AlertDialog;

import com.evsanor.gazette.android.R;
import com.evsanor.pressreader.android.NewspaperView;

import app.config2.AppPreferences;
import app.di2.AppComponent2;
import display.DisplayUtils;
import app.library2.LibraryItem;
import logging.Logger;
import app.rx2.EventBus;
import threading.MainThread;
import app.ui4.AccessPermissions;
import app.ui4.VersionChecker;

public class IdleTimeoutActivity extends androidx.appcompat.app.AppCompatActivity {

    /**
     * Class of the most recently resumed activity, written by ActivityTracker; it is static, so
     * all instances share it.
     */
    public static Class lastActivityClass;

    /**
     * Epoch milliseconds of the last touch or key press; it starts at construction time and
     * anchors the idle deadline.
     */
    public long lastTouchTime = System.currentTimeMillis();
    public AlertDialog dialog;
    /**
     * Mirrors whether FLAG_KEEP_SCREEN_ON is requested, so that setScreenOn can skip calls that
     * change nothing.
     */
    public boolean screenOn;
    /**
     * True between onPause and onResume; while set, runAfterWifiCheck builds no dialog.
     */
    public boolean paused;
    /**
     * Idle check, which stops when the activity is finishing or no timeout applies. Once the
     * timeout has passed since the last touch it drops keep-screen-on; otherwise it re-posts for
     * the time left. For example, with a timeout of 60000 and the last touch 20000 ms ago, it runs
     * again after 40000 ms.
     */
    public Runnable idleRunnable = new Runnable() {
        @Override
        public void run() {
            if (isFinishing() || getTimeoutMillis() <= 0) {
                return;
            }
            MainThread.handler().removeCallbacks(idleRunnable);
            // Math.abs makes a wall clock set backwards count as elapsed time instead of giving a
            // negative difference.
            long timeDiff = Math.abs(System.currentTimeMillis() - lastTouchTime);
            if (timeDiff >= getTimeoutMillis()) {
                setScreenOn(false);
            } else {
                // Math.max(1, ...) keeps the delay positive if the deadline passes while this is
                // being computed.
                MainThread.handler().postDelayed(idleRunnable, Math.max(1, lastTouchTime + getTimeoutMillis() - System.currentTimeMillis()));
            }
        }
    };


    /**
     * Subscription to EmptyHolder events made in onCreate and cancelled in onDestroy; it stays
     * null when listenActivityEvents is off.
     */
    public io.reactivex.internal.subscribers.LambdaSubscriber subscription;



    /**
     * Night mode is set per settings: light turns it off, dark on, anything else follows the system.
     */
    public final void applyTheme() {
        setTheme(R.style.Theme_Pressreader_Base_DayNight);

        // Night mode follows the theme chosen in the user settings.
        int themeType = AppComponent2.getInstance().getTokenProvider().getTheme();
        // The saved theme is an int compared against enum ordinals, so reordering
        // AppPreferences.Theme changes which stored value means light or dark.
        if (themeType == AppPreferences.Theme.LIGHT.ordinal())
            androidx.appcompat.app.AppCompatDelegate.setDefaultNightMode(androidx.appcompat.app.AppCompatDelegate.MODE_NIGHT_NO);
        else if (themeType == AppPreferences.Theme.DARK.ordinal())
            androidx.appcompat.app.AppCompatDelegate.setDefaultNightMode(androidx.appcompat.app.AppCompatDelegate.MODE_NIGHT_YES);
        else
            androidx.appcompat.app.AppCompatDelegate.setDefaultNightMode(androidx.appcompat.app.AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM);
    }


    /**
     * Only NewspaperView uses the postponeSleep setting as its timeout. Every other subclass gets
     * 0, which disables idle sleep.
     */
    public final long getTimeoutMillis() {
        return this instanceof NewspaperView ?
                AppComponent2.getInstance().getTokenProvider().getPostponeSleep() : 0;
    }

    /**
     * Acts only on a change of state. Each change cancels the pending idle check and clears the
     * window flag. Turning on re-adds the flag and, unless keepScreenOn is configured, posts the
     * idle check for lastTouchTime plus the timeout.
     */
    public final void setScreenOn(boolean screenOn) {
        if (screenOn == this.screenOn) {
            return;
        }
        this.screenOn = screenOn;
        MainThread.handler().removeCallbacks(idleRunnable);
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        if (screenOn) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
            // With keepScreenOn configured, no idle check is posted, so the flag stays until the
            // next pause.
            if (!AppComponent2.getInstance().getAppConfiguration().general.keepScreenOn) {
                MainThread.handler().postDelayed(idleRunnable, Math.max(1, lastTouchTime + getTimeoutMillis() - System.currentTimeMillis()));
            }
        }
    }


    /**
     * Returns true when the warning dialog was shown, in which case actionIfConnection goes to the
     * positive-button listener instead of running here. The warning needs all of these: not
     * finishing, not paused, a non-null item, no dialog showing, skipWifiWarning off, mobile
     * network info present, offline capability, and auto-download off for the item.
     */
    public final boolean runAfterWifiCheck(Runnable actionIfConnection, LibraryItem item) {
        boolean dialogShown = false;
        if (!isFinishing() && !paused && item != null && (dialog == null || !dialog.isShowing())) {
            if (dialog != null) {
                dialog.dismiss();
                dialog = null;
            }
            if (!AppComponent2.getInstance().getAppConfiguration().downloads.skipWifiWarning) {
                ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
                NetworkInfo netMobileInfo = cm.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
                if (netMobileInfo != null && app.ui4.NetworkUtils.isOfflineCapable() &&
                        !item.autoDownloadEnabled) {
                    dialogShown = true;
                     ContextThemeWrapper themeWrapper = new ContextThemeWrapper(this, R.style.Theme_Pressreader);
                    LayoutInflater li = LayoutInflater.from(themeWrapper);
                    @SuppressLint("InflateParams")
                    View dialogView = li.inflate(R.layout.download_using_wifi_only, null, false);
                    CheckBox checkBox = dialogView.findViewById(R.id.checkbox);
                    checkBox.setChecked(AppComponent2.getInstance().getTokenProvider().isDataAccessWifi());

                    AlertDialog.Builder b = new AlertDialog.Builder(themeWrapper, R.style.Theme_Pressreader_Info_Dialog_Alert);
                    b.setTitle(R.string.downloading_large_file);
                    b.setView(dialogView);
                    b.setNegativeButton(R.string.btn_cancel, new DialogOptionListener(item, 0));
                    b.setPositiveButton(R.string.proceed, new WifiAccessDialogListener(checkBox, item, actionIfConnection));
                    dialog = b.create();
                    dialog.show();
                }
            }
        }
        // Failures of the action are logged and sent to the app error listener rather than
        // rethrown, so the caller still gets false.
        if (!dialogShown) {
            try {
                actionIfConnection.run();
            } catch (Throwable e) {
                Logger.logError(e);
                AppComponent2.getInstance().errorListener.onError(e);
            }
        }
        return dialogShown;
    }

    /**
     * Restarts the idle window from now. Because setScreenOn ignores unchanged values, a touch
     * while the screen is already kept on does not reschedule anything; the pending idleRunnable
     * reads the new lastTouchTime instead and re-posts for the remainder.
     */
    public final void resetIdleTimer() {
        lastTouchTime = System.currentTimeMillis();
        setScreenOn(getTimeoutMillis() > 0 || AppComponent2.getInstance().getAppConfiguration().general.keepScreenOn);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent motionEvent) {
        resetIdleTimer();
        return super.dispatchTouchEvent(motionEvent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppComponent2.getInstance(getApplicationContext());
        getApplication().registerActivityLifecycleCallbacks(new ActivityTracker(this));
        if (shouldLockPortrait()) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }

        // When this is on, any EmptyHolder posted to the bus finishes this activity on the main
        // thread.
        if (AppComponent2.getInstance().getAppConfiguration().general.listenActivityEvents)
            subscription = (io.reactivex.internal.subscribers.LambdaSubscriber) EventBus.getInstance().ofType(EmptyHolder.class)
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(e -> finish());
    }

    @Override
    public void onDestroy() {
        if (subscription!=null)
            io.reactivex.internal.subscriptions.SubscriptionHelper.cancel(subscription);
        try {
            super.onDestroy();
        } catch (NullPointerException | IllegalStateException e) {
            Logger.instance.setTag("SuppressedException");
            Logger.instance.logThrowable(e);
        }
    }


    @Override
    public final boolean onKeyDown(int keyCode, KeyEvent event) {
        // Key presses reset the idle timer like touches do. An IllegalStateException from the
        // superclass is logged and the key is reported as unhandled.
        resetIdleTimer();
        try {
            return super.onKeyDown(keyCode, event);
        } catch (IllegalStateException e) {
            Logger.logError(e);
        }
        return false;
    }


    @Override
    public void onPause() {
        // Dropping keep-screen-on here also cancels the idle check. An open warning dialog is
        // dismissed.
        setScreenOn(false);
        paused = true;
        if (dialog != null) {
            dialog.dismiss();
            dialog = null;
        }
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        paused = false;
        AppComponent2.getInstance().getServiceReachability().refresh();
        supportInvalidateOptionsMenu();
        // onPause left screenOn false, so this call re-adds the flag and re-posts the idle check
        // when a timeout or keepScreenOn applies.
        setScreenOn(getTimeoutMillis() > 0 || AppComponent2.getInstance().getAppConfiguration().general.keepScreenOn);
    }

    @Override
    public void onStart() {
        VersionChecker.getInstance().onActivityStart();
        AccessPermissions.recordLastTime(this);
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
        AccessPermissions.recordLastTime(this);
        VersionChecker.getInstance().onActivityStop();
    }

    @Override
    public final void setTitle(int titleId) {
        super.setTitle(titleId);
        if (getSupportActionBar() != null)
            getSupportActionBar().setTitle(titleId);
    }

    @Override
    public void setTitle(CharSequence title) {
        super.setTitle(title);
        if (getSupportActionBar() != null)
            getSupportActionBar().setTitle(title);
    }

    public boolean shouldLockPortrait() {
        return !DisplayUtils.isTablet();
    }

    public static final class EmptyHolder {}
}
