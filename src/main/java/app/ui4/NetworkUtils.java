/*
 * Static helpers over the Android connectivity and Wi-Fi services: connection checks, SSID lookup,
 * MAC text parsing, and a subject that carries connection changes to subscribers. appContext and
 * connectionSubject must be set before these methods run, or they throw NullPointerException.
 * getActiveNetworkState remembers the last NetworkInfo and publishes when its state changes, so an
 * ordinary connectivity query can also notify subscribers.
 */
package app.ui4;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.text.TextUtils;

import com.evsanor.pressreader.android.newspaperview.LoggingErrorConsumer;

import app.di2.AppComponent2;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.internal.functions.Functions;
import logging.Logger;
import io.reactivex.schedulers.Schedulers;
import strings.ResourceKeys;
import io.reactivex.subjects.PublishSubject;

import java.math.BigInteger;

public final class NetworkUtils {

    public static Context appContext;
    // When set, the device is reported as offline whatever the network state.
    public static boolean forceOffline;
    /**
     * A PublishSubject: subscribers get only values published after they subscribe, with no replay
     * of the current state.
     */
    public static PublishSubject<Boolean> connectionSubject;
    public static NetworkInfo lastNetworkInfo;

    /**
     * Returns null for null or empty text, and logs and returns null when hex parsing fails. Text
     * of exactly 17 characters, such as aa:bb:cc:dd:ee:ff, skips the split step: the colons are
     * removed and aabbccddeeff is parsed as base 16. Text of any other length is split on colons,
     * each one-character group is passed through ResourceKeys.concat, and the groups are joined
     * before parsing.
     */
    public static BigInteger parseMacAddress(String addr) {
        if (!TextUtils.isEmpty(addr)) {
            if (addr.length() != 17) {
                String[] split = addr.split(":");
                for (int i = 0; i < split.length; i++) {
                    if (split[i].length() == 1) {
                        split[i] = ResourceKeys.concat("", split[i]);
                    }
                }
                addr = TextUtils.join("", split);
            }

            try {
                return new BigInteger(addr.replace(":", ""), 16);
            } catch (Throwable th) {
                Logger.log(th);
            }
        }

        return null;
    }

    /**
     * Returns null unless the device is on a connected Wi-Fi network and the reported SSID is
     * non-empty.
     */
    public static String getWifiSsid() {
        if (isOnWifi()) {
            WifiManager wifiManager = (WifiManager) appContext.getApplicationContext().getSystemService("wifi");
            WifiInfo connectionInfo;
            if (wifiManager != null && (connectionInfo = wifiManager.getConnectionInfo()) != null && !TextUtils.isEmpty(connectionInfo.getSSID())) {
                return connectionInfo.getSSID();
            }
        }
        return null;
    }

    public static boolean isNetworkConnected() {
        // forceOffline short-circuits, so while it is set no state query runs and no change is
        // published.
        return !forceOffline && NetworkInfo.State.CONNECTED == getActiveNetworkState();
    }

    // Also publishes a connectivity change when the state differs from the last one seen.
    private static NetworkInfo.State getActiveNetworkState() {
        ConnectivityManager connectivityManager = (ConnectivityManager) appContext.getSystemService("connectivity");
        if (connectivityManager != null) {
            try {
                NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
                if (activeNetworkInfo != null) {
                    // The first sighting, with no previous info, never publishes; only a change of
                    // state between two non-null infos does.
                    boolean z = lastNetworkInfo != null && lastNetworkInfo.getState() != activeNetworkInfo.getState();
                    // Stored before publishing, because isNetworkConnected re-enters this method.
                    // Otherwise the nested call would see the old state, publish again and
                    // recurse.
                    lastNetworkInfo = activeNetworkInfo;
                    if (z) {
                        connectionSubject.onNext(isNetworkConnected());
                    }
                    return activeNetworkInfo.getState();
                }
            } catch (SecurityException e) {
                Logger.log(e);
            }
        }
        // Reached when there is no ConnectivityManager, no active network, or a SecurityException;
        // UNKNOWN counts as not connected.
        return NetworkInfo.State.UNKNOWN;
    }

    public static boolean isOnWifi() {
        boolean z = false;
        ConnectivityManager cm = (ConnectivityManager) appContext.getSystemService("connectivity");
        if (cm == null) {
            return false;
        }
        try {
            NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
            if (activeNetwork != null) {
                // Type 1 is ConnectivityManager.TYPE_WIFI. Any throwable during the query is
                // logged and reported as not on Wi-Fi.
                if (activeNetwork.getType() == 1) {
                    if (activeNetwork.isConnected()) {
                        z = true;
                    }
                }
            }
        } catch (Throwable th) {
            Logger.log(th);
        }
        return z;
    }

    /**
     * Callbacks run on the Android main thread and errors go to LoggingErrorConsumer. The caller
     * disposes the returned Disposable to stop receiving values.
     */
    public static Disposable observeConnection(Consumer<? super Boolean> observer) {
        LoggingErrorConsumer errorConsumer = LoggingErrorConsumer.INSTANCE;
        return connectionSubject.observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).subscribe(observer, errorConsumer, Functions.EMPTY_ACTION, Functions.emptyConsumer());
    }

    public static boolean isOfflineCapable() {
        // True only when the token provider reports Wi-Fi-only data access, the device is not on
        // Wi-Fi, and it is still connected.
        return AppComponent2.getInstance().getTokenProvider().isDataAccessWifi() && !isOnWifi() && isNetworkConnected();
    }
}
