/*
 * Orders text items by descending String.compareTo of their text, because it compares the second
 * argument to the first; "b" sorts before "a".
 */
package app.api;

import content.TextItem;

import java.util.Comparator;

public final class TextComparator implements Comparator<TextItem> {

    public static final TextComparator INSTANCE = new TextComparator();

    @Override
    public final int compare(TextItem article1, TextItem article2) {
        return article2.getText().compareTo(article1.getText());
    }
}
