/*
 * Owns the local SQLite full-text search store. The constructor creates any missing FTS4 tables,
 * indexIssue fills them from an issue's layout, and deleteIssue removes an issue's rows. queryRows
 * turns result sets into string maps. Each article becomes one full_text_search row plus one
 * suggestions row with the same docid, and deleteIssue relies on that link. SuggestionsLoader,
 * SearchHistoryWriter and ClearHistoryTask use the database field directly. deleteIssue,
 * indexIssue and indexArticle log and swallow errors, while the constructor and queryRows let
 * errors propagate.
 */
package app.search;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import app.api.SearchApi;

import app.ui4.DataStorageHelper;

import app.article5.Article;
import app.article5.Issue;
import app.article5.IssueLayout;
import app.article5.Page;
import app.article5.TextBlock;

import app.library2.LibraryItem;

import logging.Logger;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;

public final class SearchDatabase {
    public final SQLiteDatabase database;

    public SearchDatabase(DataStorageHelper helper) {
        // Step 1: Get the SQLiteDatabase from the DataStorageHelper
        this.database = helper.getDatabase();

        // Step 2: Query existing tables and collect names into a HashSet
        String query = "SELECT name FROM sqlite_master WHERE type = 'table'";
        // -1 means no row cap, because queryRows stops early only for positive limits.
        int limit = -1;
        // Tables are checked by name only. Existing tables, and the data and history in them, are
        // kept as they are, and their schema is never altered.
        List<HashMap<String, String>> rows = queryRows(query, limit);
        HashSet<String> tableNames = new HashSet<>();
        for (HashMap<String, String> row : rows) {
            String name = row.get("name");
            tableNames.add(name);
        }

        // Step 3: Create tables that don't exist yet
        if (!tableNames.contains("full_text_search")) {
            // The porter tokenizer stems English words when indexing and matching, so "running"
            // and "runs" both match "run".
            String createFts = "CREATE VIRTUAL TABLE full_text_search USING FTS4 (issue_id TEXT NOT NULL,issue_title TEXT NOT NULL,issue_publish_date TEXT NOT NULL,language_code TEXT,article_id TEXT NOT NULL,article_title TEXT,article_subtitle TEXT,article_annotation TEXT,article_text TEXT, tokenize=porter);";
            database.execSQL(createFts);
        }
        if (!tableNames.contains("suggestions")) {
            // The simple tokenizer does no stemming. Prefix matches from SuggestionsLoader
            // therefore compare against the words as they appear in the text.
            String createSuggestions = "CREATE VIRTUAL TABLE suggestions USING FTS4 (article_title TEXT,article_text TEXT, tokenize=simple);";
            database.execSQL(createSuggestions);
        }
        if (!tableNames.contains("full_text_search_history")) {
            String createHistory = "CREATE VIRTUAL TABLE full_text_search_history USING FTS4 (history_text TEXT, history_time LONG);";
            database.execSQL(createHistory);
        }
        if (!tableNames.contains("full_text_search_index")) {
            // An fts4aux table exposing per-term statistics of the suggestions index. It is
            // created after suggestions, which it reads.
            String createIndex = "CREATE VIRTUAL TABLE full_text_search_index USING FTS4AUX (suggestions);";
            database.execSQL(createIndex);
        }
    }

    /**
     * Suggestions rows are found through the docids of the issue's full_text_search rows, so they
     * must be deleted first. Deleting the full_text_search rows first would leave the suggestions
     * with nothing to find them by.
     */
    public final void deleteIssue(LibraryItem item) {
        try {
            // Build query: SELECT docid from full_text_search WHERE issue_id LIKE ?
            String issueId = String.valueOf(item.getIssueId());
            // LIKE without wildcards compares the id as written, ignoring ASCII case.
            String selectQuery = "SELECT docid from full_text_search WHERE issue_id LIKE ?";
            Cursor cursor = database.rawQuery(selectQuery, new String[]{issueId});
            while (cursor.moveToNext()) {
                int docid = cursor.getInt(0);
                // Delete from suggestions by docid
                String deleteSuggestions = "DELETE FROM suggestions WHERE docid = " + docid;
                database.execSQL(deleteSuggestions);
            }
            cursor.close();
            // Delete from full_text_search by issue_id
            String deleteFulltext = "DELETE FROM full_text_search WHERE issue_id LIKE ?";
            database.execSQL(deleteFulltext, new Object[]{issueId});
        } catch (Throwable t) {
            Logger.error(t);
        }
    }

    /**
     * synchronized, so concurrent indexing calls on this instance run one at a time and cannot
     * interleave the delete and the inserts.
     */
    public final synchronized void indexIssue(LibraryItem item) {
        try {
            IssueLayout layout = IssueLayout.load(item);
            // Each finished file of a complete download indexes the issue again: its earlier rows go.
            deleteIssue(item);
            // Holds the display names of related articles already seen. For example, if page 1's
            // article A lists B as related, A is indexed and B's name is recorded, so B is skipped
            // when it appears on a later page.
            ArrayList<String> indexedNames = new ArrayList<String>();
            int size = layout.getPages(false).size();
            for (int i = 0; i < size; ++i) {
                // getPage is 1-based, so the loop index is shifted by one.
                Page page = layout.getPage(i + 1);
                if (page != null && page.articles != null) {
                    int listSize = page.articles.size();
                    for (int j = 0; j < listSize; ++j) {
                        Article article = page.articles.get(j);
                        if (article != null && !indexedNames.contains(article.getDisplayName())) {
                            List<Article> relatedList = article.getRelatedArticles(true, true);
                            int relSize = relatedList.size();
                            for (int k = 0; k < relSize; ++k) {
                                Article related = relatedList.get(k);
                                String relName = related.getDisplayName();
                                if (!indexedNames.contains(relName)) {
                                    indexedNames.add(relName);
                                }
                            }
                            indexArticle(article);
                        }
                    }
                }
            }
        } catch (Throwable t) {
            Logger.error(t);
        }
    }

    /**
     * Runs SuggestionsLoader on the io scheduler. Any error becomes an empty list, so subscribers
     * never receive an error. Results are not moved to another thread.
     */
    public final io.reactivex.Single searchSuggestions(String query) {
        SuggestionsLoader callable = new SuggestionsLoader(this, query);
        ArrayList<SearchApi.SearchSuggestion> emptyList = new ArrayList<SearchApi.SearchSuggestion>();
        return new io.reactivex.internal.operators.single.SingleFromCallable<>(callable).onErrorReturnItem(emptyList).subscribeOn(io.reactivex.schedulers.Schedulers.io());
    }

    /**
     * Returns 0 after both rows are written, and -1 if reading the text or writing fails.
     */
    public final long indexArticle(Article article) {
        StringBuilder textBuilder = new StringBuilder();
        List<String> parts;
        try {
            parts = article.getAllTextLines();
        } catch (Throwable t) {
            Logger.error(t);
            return -1L;
        }
        for (String part : parts) {
            // The lines are joined with no separator added, so any spacing must already be in the
            // lines.
            textBuilder.append(part);
        }
        Issue issue = article.issue;
        String issueId = issue.getId();
        TextBlock title = article.getTitle(true);
        TextBlock subtitle = article.subtitleBlock;
        TextBlock annotation = article.getSummary();
        // Locale.US keeps the date digits ASCII whatever the device locale, for example
        // 2020-01-31.
        DateFormat format = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
        try {
            String sql = "REPLACE INTO full_text_search(issue_id, issue_title, issue_publish_date, language_code, article_id, article_title, article_subtitle, article_annotation, article_text) VALUES(?, ?, ?, ?, ?, ?, ?, ?, ?);";
            String issueTitle = issue.getTitle();
            // issue_title is NOT NULL. A null title is thrown here, caught below and logged, and
            // the method returns -1 without writing anything.
            if (issueTitle == null) {
                throw new NullPointerException("issue title");
            }
            String articleText = textBuilder.toString();
            // String.valueOf turns a null id or language into the text "null", so the NOT NULL
            // columns still get a value.
            database.execSQL(sql, new Object[]{
                    String.valueOf(issueId),
                    issueTitle,
                    format.format(issue.getDate()),
                    String.valueOf(issue.language),
                    String.valueOf(article.id),
                    title == null ? "" : title.text,
                    subtitle == null ? "" : subtitle.text,
                    annotation == null ? "" : annotation.text,
                    articleText});
            // last_insert_rowid() is the rowid just written to full_text_search on this
            // connection. This statement must therefore run directly after that one, so the
            // suggestions docid equals the full_text_search docid.
            String suggestionsSql = "REPLACE INTO suggestions(docid, article_title, article_text) VALUES(last_insert_rowid(), ?, ?);";
            database.execSQL(suggestionsSql, new Object[]{title == null ? "" : title.text, articleText});
            return 0L;
        } catch (Throwable t) {
            Logger.error(t);
            return -1L;
        }
    }

    /**
     * Runs SQL with no bind arguments and returns each row as a map from column name to text. A
     * limit of zero or less reads every row, and a limit of 5 stops once five rows are collected.
     */
    public final List<HashMap<String, String>> queryRows(String sql, int limit) {
        Cursor cursor = database.rawQuery(sql, null);
        ArrayList<HashMap<String, String>> results = new ArrayList<HashMap<String, String>>();
        String[] columns = cursor.getColumnNames();
        int count = 0;
        while (true) {
            if (limit > 0 && limit <= count) break;
            if (!cursor.moveToNext()) break;
            HashMap<String, String> row = new HashMap<String, String>(columns.length);
            for (int i = 0; i < columns.length; i++) {
                String colName = columns[i];
                String value;
                switch (cursor.getType(i)) {
                    case 0:
                        // SQL NULL becomes the four-letter text "null", not a Java null.
                        value = "null";
                        break;
                    case 1:
                        value = String.valueOf(cursor.getInt(i));
                        break;
                    case 2:
                        value = String.valueOf(cursor.getFloat(i));
                        break;
                    case 3:
                        value = cursor.getString(i);
                        break;
                    default:
                        // Blob columns, type 4, are not converted and end the call with this
                        // exception.
                        throw new RuntimeException("Conversion not supported (" + cursor.getType(i) + ")");
                }
                row.put(colName, value);
            }
            results.add(row);
            count++;
        }
        cursor.close();
        return results;
    }

    /**
     * Doubles single quotes for use inside an SQL string literal, so O'Neil becomes O''Neil.
     */
    public final String escape(String text) {
        return text.replace("'", "''");
    }
}
