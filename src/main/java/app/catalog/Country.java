/*
 * Represents a country, keyed by its lowercased ISO code, with a display name chosen at
 * construction and a news count. Known ISO codes take their name from the default locale, the code
 * "_i" gets the app's international string, and other codes keep the given name. A static set of
 * lowercased Locale ISO codes backs the known-code check. findByIsoCode reads matching rows from
 * the countries table.
 */
package app.catalog;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.evsanor.gazette.android.R;

import app.di2.AppComponent2;
import app.catalog.db.SqlHelper;

import logging.Logger;

import java.text.Collator;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.Locale;

public final class Country extends BaseEntry implements Cloneable {
    /**
     * Filled in the static initializer with the lowercased codes from Locale.getISOCountries.
     */
    public static final HashSet isoCodes;
    public String name;
    public final String isoCode;
    public int newsCount;

    public Country(final long serviceId, final String name, final String isoCode) {
        this(isoCode, name, 0);
        // Stores the service id in the inherited lastSyncTime field.
        this.lastSyncTime = serviceId;
    }

    public static Country findByIsoCode(final String code) {
        final SQLiteDatabase db = AppComponent2.getInstance().getDataStorageHelper().getDatabase();
        // Each row's name goes through the constructor, so it may be replaced by a localized name.
        final Cursor query = SqlHelper.query(db, "countries", null, "iso_code=?", new String[]{code}, null);
        final ArrayList<Country> list = new ArrayList<Country>();
        if (query != null) {
            try {
                final int serviceIdIndex = query.getColumnIndex("service_id");
                final int isoCodeIndex = query.getColumnIndex("iso_code");
                final int nameIndex = query.getColumnIndex("name");
                final int newsCountIndex = query.getColumnIndex("news_count");
                while (query.moveToNext()) {
                    final Country country = new Country(serviceIdIndex >= 0 ? query.getLong(serviceIdIndex) : -1L, query.getString(nameIndex), query.getString(isoCodeIndex));
                    if (newsCountIndex > 0) {
                        country.newsCount = query.getInt(newsCountIndex);
                    }
                    list.add(country);
                }
            } finally {
                query.close();
            }
            final Collator collator = Collator.getInstance();
            // Strength 1 is Collator.SECONDARY: case is ignored, but accents still affect the
            // order.
            collator.setStrength(1);
            Collections.sort(list, new CountryNameComparator(collator));
        }
        // With several rows, the first by collated name wins; no rows gives null.
        return list.isEmpty() ? null : list.get(0);
    }

    public static boolean isKnownIsoCode(final String code) {
        // Reloads when the set is empty; the static block normally fills it first.
        if (Country.isoCodes.isEmpty()) {
            loadIsoCodes();
        }
        return !TextUtils.isEmpty(code) && Country.isoCodes.contains(code.toLowerCase());
    }

    public static void loadIsoCodes() {
        final String[] isoCountries = Locale.getISOCountries();
        final int length = isoCountries.length;
        int i = 0;
        while (i < length) {
            final String s = isoCountries[i];
            if (!TextUtils.isEmpty(s)) {
                Country.isoCodes.add(s.toLowerCase());
            }
            ++i;
        }
    }

    @Override
    public final Object clone() {
        try {
            return super.clone();
        } catch (CloneNotSupportedException ex) {
            Logger.log(ex);
            return null;
        }
    }

    @Override
    public final boolean equals(final Object o) {
        // Equality and hashCode use only isoCode, so names and counts do not matter, and
        // hash-based lookups match by code alone.
        return this == o || (o != null && Country.class == o.getClass() && this.isoCode.equals(((Country) o).isoCode));
    }

    public final String getIsoCode() {
        return this.isoCode;
    }

    public final String getName() {
        return this.name;
    }

    @Override
    public final int hashCode() {
        return this.isoCode.hashCode();
    }

    @Override
    public final String toString() {
        return this.name;
    }

    public Country(final String isoCode, final String name, final int newsCount) {
        this.name = name;
        // isoCode is lowercased before the checks below; a null isoCode throws here.
        this.isoCode = isoCode.toLowerCase();
        this.newsCount = newsCount;
        if (!TextUtils.isEmpty(this.isoCode)) {
            if ("_i".equalsIgnoreCase(this.isoCode)) {
                this.name = AppComponent2.getInstance().appContext.getResources().getString(R.string.international);
            } else if (isKnownIsoCode(isoCode)) {
                try {
                    // Builds a locale from the default language and this code; language "de" with
                    // "fr" gives "Frankreich". On an exception the given name is kept.
                    this.name = new Locale(Locale.getDefault().getLanguage(), this.isoCode).getDisplayCountry();
                } catch (Exception ex) {
                    Logger.log(ex);
                }
            }
        }
    }

    static {
        isoCodes = new HashSet();
        loadIsoCodes();
    }
}
