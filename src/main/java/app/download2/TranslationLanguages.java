/*
 * Builds the list of translation languages from a JSON object. Each entry under languages becomes
 * a Language keyed by its code, holding the codes it pairs with, and the list is sorted by display
 * name. getLanguage expands a language's pair codes into Language objects on first request and
 * caches the sorted result on that language. MergedLanguage combines the sublanguage lists of
 * several languages without duplicates.
 */
package app.download2;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.evsanor.gazette.android.R;

import app.di2.AppComponent2;

import logging.Logger;

import java.io.Serializable;
import java.text.Collator;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

public final class TranslationLanguages {
    /**
     * Holds the same Language instances as languages, so sublanguages cached through this map are
     * visible from both.
     */
    public final HashMap languagesByCode = new HashMap();
    public final LinkedList<Language> languages = new LinkedList<>();

    public TranslationLanguages(JsonObject obj) {
        SharedPreferences translationPrefs = AppComponent2.getInstance().appContext.getSharedPreferences("translation", Context.MODE_PRIVATE);
        // A false enable switches the translation preference off; true leaves the stored setting
        // alone. Any malformed part throws, is logged, and leaves the languages parsed so far in
        // place, unsorted.
        try {
            if (!obj.getAsJsonPrimitive("enable").getAsBoolean()) {
                translationPrefs.edit().putBoolean("enabled", false).apply();
            }
            JsonObject languagesObject = obj.getAsJsonObject("languages");
            for (Map.Entry<String, JsonElement> entry : languagesObject.entrySet()) {
                JsonObject languageObject = entry.getValue().getAsJsonObject();
                JsonArray pairs = languageObject.getAsJsonArray("pairs");
                String[] pairsArr = new String[pairs.size()];
                for (int i = 0; i < pairs.size(); i++) {
                    pairsArr[i] = pairs.get(i).getAsString();
                }
                // For example, "de": {"name":"German","pairs":["en","fr"]} gives Language("de",
                // "German", {"en","fr"}).
                Language lang = new Language(entry.getKey(), languageObject.get("name").getAsString(), pairsArr);
                languages.add(lang);
                languagesByCode.put(lang.code, lang);
            }

            sortByName(languages);
        } catch (Exception e) {
            Logger.log((Throwable) e);
        }
    }

    public final Language getLanguage(String code) {
        Language lang = (Language) languagesByCode.get(code);
        // Expansion runs once per language, since sublanguages stays null until the first call.
        // Pair codes missing from the map get a new Language with null pairs, named by a string
        // resource for "zt" and by the Locale display name otherwise.
        if (lang != null && lang.sublanguages == null) {
            lang.sublanguages = new LinkedList();
            for (String pair : lang.pairs) {
                Language l = (Language) languagesByCode.get(pair);
                if (l == null) {
                    String langName = "zt".equals(pair) ? AppComponent2.getInstance().appContext.getString(R.string.languages_zt) : new Locale(pair).getDisplayName();
                    l = new Language(pair, langName, null);
                }
                lang.sublanguages.add(l);
            }
            sortByName(lang.sublanguages);
        }
        return lang;
    }

    /**
     * Starts from a copy of the first set element's sublanguages, then adds from each other
     * element the ones not already present, comparing by code. The first element is removed from
     * the caller's set, an empty set throws NoSuchElementException, and every member needs
     * expanded sublanguages.
     */
    public static final class MergedLanguage extends Language {
        public MergedLanguage(Set<Language> subLangs) {
            Iterator it = subLangs.iterator();
            Language first = (Language)it.next();
            this.sublanguages = new LinkedList(first.sublanguages);
            subLangs.remove(first);
            Iterator<Language> it2 = subLangs.iterator();
            while(it2.hasNext()) {
                List<Language> list = new ArrayList(it2.next().sublanguages);
                list.removeAll(this.sublanguages);
                this.sublanguages.addAll(list);
            }
            sortByName(this.sublanguages);
        }
    }

    public static void sortByName(List<Language> langs) {
        Collator coll = Collator.getInstance();
        // Strength 1 is Collator.SECONDARY, so case is ignored while accents still count;
        // "english" and "English" compare equal.
        coll.setStrength(1);
        Collections.sort(langs, new LanguageNameComparator(coll));
    }

    public static class Language implements Serializable {
        /**
         * Null until getLanguage or MergedLanguage fills it.
         */
        public LinkedList sublanguages;
        public String code;
        public String displayName;
        public String[] pairs;

        public Language(String code, String displayName, String[] pairs) {
            this.code = code;
            this.displayName = displayName;
            this.pairs = pairs;
        }

        public Language(String code, String displayName) {
            this(code, displayName, new String[0]);
        }

        /**
         * Leaves every field null; MergedLanguage sets only sublanguages.
         */
        public Language(){}

        /** The code is the language's ISO name, the form the translation pairs are stored in. */
        public String getName2ISO() {
            return code;
        }

        @Override
        public final boolean equals(Object obj) {
            return obj instanceof Language && ((Language)obj).code.equals(this.code);
        }
    }
}
