/*
 * Holds a yyyyMMdd formatter for US locale, a set of seen string keys and the one loader currently
 * active.
 */
package app.catalog.ui;

import java.text.SimpleDateFormat;
import java.util.HashSet;
import java.util.Locale;

import app.library.actions.NewspaperOpener2;

public final class DateKeyedCache {
    public final SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMdd", Locale.US);
    public HashSet<String> seenKeys = new HashSet<>();
    public NewspaperOpener2 activeLoader;

    public final void setActiveLoader(NewspaperOpener2 loader) {
        NewspaperOpener2 previous = this.activeLoader;
        // Release is skipped when there was no loader or the same instance is set again; setting
        // null releases the old loader.
        if (!(previous == null || previous == loader)) {
            previous.release();
        }
        this.activeLoader = loader;
    }
}
