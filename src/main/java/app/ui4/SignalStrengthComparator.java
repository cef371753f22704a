/*
 * Raw Comparator that orders Wi-Fi ScanResult objects by signal level through
 * WifiManager.compareSignalLevel, so a sort puts weaker signals first. Any other element type
 * throws ClassCastException.
 */
package app.ui4;

import android.net.wifi.ScanResult;
import android.net.wifi.WifiManager;

import java.util.Comparator;

public final class SignalStrengthComparator implements Comparator {

    public static final SignalStrengthComparator INSTANCE = new SignalStrengthComparator();

    @Override
    public final int compare(Object o1, Object o2) {
        ScanResult result1 = (ScanResult) o1;
        ScanResult result2 = (ScanResult) o2;
        return WifiManager.compareSignalLevel(result1.level, result2.level);
    }
}
