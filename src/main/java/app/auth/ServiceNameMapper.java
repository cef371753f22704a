/*
 * Records each parsed service name against its display name. It uses the display name that a start
 * listener put in the shared Holder, and falls back to the name itself when that value is empty.
 */
package app.auth;

import android.sax.EndTextElementListener;
import android.text.TextUtils;

import app.ui4.Holder;

import java.util.HashMap;

public final class ServiceNameMapper implements EndTextElementListener {

    public final HashMap names;
    public final Holder displayNameHolder;

    public ServiceNameMapper(HashMap map, Holder holder) { names = map; displayNameHolder = holder; }

    @Override 
    public final void end(String name) {
        // Null or empty names are skipped, so they never become map keys.
        if (!TextUtils.isEmpty(name)) {
            String displayName = name;
            if (!TextUtils.isEmpty((CharSequence) displayNameHolder.value))
                displayName = (String) displayNameHolder.value;
            names.put(name, displayName);
        }
    }
}
