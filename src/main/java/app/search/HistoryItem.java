/*
 * Holds a history entry's text and optional area. The constructors set neither, the text only, or
 * both.
 */
package app.search;

public final class HistoryItem {
    public String text;
    public String area;

    public HistoryItem() {
    }

    public HistoryItem(String text) {
        this.text = text;
    }

    public HistoryItem(String text, String area) {
        this.text = text;
        this.area = area;
    }
}
