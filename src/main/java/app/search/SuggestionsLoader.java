/*
 * Builds autocomplete suggestions from the suggestions FTS table. The query is stripped of
 * punctuation and turned into a prefix MATCH pattern. Snippets just long enough to cover the typed
 * words are read, then cleaned and de-duplicated case-insensitively. Queries that give a pattern
 * shorter than three characters return an empty list without touching the database.
 */
package app.search;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import app.api.SearchApi;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.concurrent.Callable;

public final class SuggestionsLoader implements Callable<List<SearchApi.SearchSuggestion>> {
    public final SearchDatabase db;
    public final String query;
    public final int limit;

    public SuggestionsLoader(SearchDatabase db, String query) {
        this.db = db;
        this.query = query;
        // At most 10 rows are requested. De-duplication can leave fewer suggestions than that.
        this.limit = 10;
    }

    @Override
    public List<SearchApi.SearchSuggestion> call() {
        SearchDatabase db = this.db;
        String query = this.query;
        int limit = this.limit;

        // A trailing space means the user has finished a word. wordCount is raised below so the
        // snippet includes one more token beyond the typed words.
        boolean endsWithSpace = query.length() > 0 && query.charAt(query.length() - 1) == ' ';
        // In Java, \w matches only ASCII letters, digits and underscore. Quotes and non-ASCII
        // letters are therefore removed, so "café" becomes "caf", and nothing can close the MATCH
        // literal early.
        String cleanQuery = query.replaceAll("[^\\w\\d\\s]", "");
        String normalizedQuery = cleanQuery.replaceAll("\\s+", " ");
        String trimmed = normalizedQuery.trim();
        // An empty query splits into one empty word and yields the pattern "*", which fails the
        // length check below.
        String[] words = trimmed.split("\\s");

        int wordCount = words.length;
        StringBuilder matchBuilder = new StringBuilder();
        for (int i = 0; i < wordCount; i++) {
            String word = words[i];
            matchBuilder.append(word);
            matchBuilder.append("*");
            // For example, "new yor" produces the pattern "new* yor*".
            if (i < wordCount - 1) {
                matchBuilder.append(" ");
            }
        }

        if (endsWithSpace) {
            wordCount++;
        }

        String matchPattern = matchBuilder.toString();
        ArrayList<SearchApi.SearchSuggestion> results = new ArrayList<>();

        // For example, "ab" gives "ab*", which passes, while "a" gives "a*", which is too short
        // and yields an empty list.
        if (matchPattern.length() >= 3) {
            StringBuilder sql = new StringBuilder();
            sql.append("SELECT DISTINCT (snippet(");
            sql.append("suggestions");
            // The start and end markers and the ellipsis are all empty, column -1 lets the snippet
            // come from any column, and the token count is wordCount. For example, "new " with a
            // trailing space asks for two tokens.
            sql.append(",'','','', -1, ");
            sql.append(wordCount);
            sql.append(")) AS term FROM ");
            sql.append("suggestions");
            sql.append(" WHERE ");
            sql.append("suggestions");
            sql.append(" MATCH '");
            sql.append(matchPattern);
            sql.append("' LIMIT ");
            sql.append(limit);
            sql.append(";");

            String sqlString = sql.toString();

            HashSet<String> seen = new HashSet<>();

            SQLiteDatabase database = db.database;
            Cursor cursor = database.rawQuery(sqlString, null);

            while (cursor.moveToNext()) {
                String snippet = cursor.getString(0);
                // The same cleanup as the query is applied, so markup or punctuation inside the
                // snippet does not produce distinct entries.
                String cleaned = snippet.replaceAll("[^\\w\\d\\s]", "");
                String postcleaned = cleaned.replaceAll("\\s+", " ");
                String finalStr = postcleaned.trim();

                if (!TextUtils.isEmpty(finalStr)) {
                    // The lowercased key makes "New York" and "new york" count as one, and the
                    // first casing seen is kept.
                    String key = finalStr.toLowerCase();
                    if (!seen.contains(key)) {
                        seen.add(key);
                        SearchApi.SearchSuggestion suggestion = new SearchApi.SearchSuggestion(finalStr);
                        results.add(suggestion);
                    }
                }
            }
            cursor.close();
        }

        return results;
    }
}
