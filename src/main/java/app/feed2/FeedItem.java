/*
 * Common contract for feed rows: numeric type codes plus the id, type and token accessors that
 * each item implements.
 */
package app.feed2;

public interface FeedItem {

    int TYPE_HTML_ARTICLE = 1;
    int TYPE_ARTICLE = 8;
    int TYPE_AD_BLOCK = 16;
    int TYPE_DIVIDER = 5;
    int TYPE_CAMPAIGN = 25;
    int TYPE_TASKS = 26;
    int TYPE_LOAD_MORE = 6;
    int TYPE_SHIMMER = 24;
    int TYPE_BOOKMARKS_PRESENTER = 22;

    long getItemId();

    int getType();

    String getToken();
}
