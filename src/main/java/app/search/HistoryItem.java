package app.search;

/**
 * One recent-search entry.
 */
public final class HistoryItem {
    public String text;

    public HistoryItem() {
    }

    public HistoryItem(String text) {
        this.text = text;
    }
}
