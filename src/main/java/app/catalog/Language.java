/*
 * Language entry with an ISO code and a display name. The name is localized when the code is a
 * known ISO language, and identity depends on the code alone. A static set, filled once when the
 * class loads, holds every lowercased code from Locale.getISOLanguages for the membership check.
 */
package app.catalog;

import android.text.TextUtils;

import java.util.HashSet;
import java.util.Locale;

public final class Language implements Cloneable {
    public static final HashSet<String> isoLanguages = new HashSet<>();
    public int position;
    public String name;
    public final String iso;

    static {
        for (String language : Locale.getISOLanguages()) {
            // Empty entries are skipped, so the set holds only non-empty lowercased codes.
            if (!TextUtils.isEmpty(language)) {
                isoLanguages.add(language.toLowerCase());
            }
        }
    }

    public Language(String name, String str) {
        this.name = name;
        // Lowercased before the check below, so the membership test matches codes of any case.
        this.iso = str.toLowerCase();
        // An unknown code leaves the given name in place. For example, a known code "FR" becomes
        // iso "fr", and its name is replaced with the display language in the default locale.
        if (TextUtils.isEmpty(str) || !isoLanguages.contains(this.iso)) {
            return;
        }
        try {
            this.name = new Locale(str).getDisplayLanguage(Locale.getDefault());
        } catch (Exception exception) {
            // If the display name lookup fails, the error is logged and the name passed in is
            // kept.
            timber.log.Timber.e(exception);
        }
    }

    public final Object clone() {
        try {
            // Since the class implements Cloneable, Object.clone makes a shallow copy that shares
            // name and iso. The catch logs and returns null.
            return super.clone();
        } catch (CloneNotSupportedException cloneNotSupportedException) {
            timber.log.Timber.e(cloneNotSupportedException);
            return null;
        }
    }

    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj != null && getClass() == obj.getClass()) {
            // Only iso is compared. Two entries with the same code but different names or
            // positions count as equal, which matches hashCode.
            return iso.equals(((Language) obj).iso);
        }
        return false;
    }

    public final String getIso() {
        return iso;
    }

    public final String getName() {
        return name;
    }

    public final int hashCode() {
        return iso.hashCode();
    }

    public final String toString() {
        return "Language{mIso='" + iso + '\'' + '}';
    }

    // Maps the legacy Hebrew code to the current one.
    public static String normalizeCode(String str) {
        // Any other value, null included, is returned unchanged.
        return "iw".equals(str) ? "he" : str;
    }
}
