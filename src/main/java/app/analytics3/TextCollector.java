package app.analytics3;

import android.sax.EndTextElementListener;

import java.util.List;

/** Adds each element's text to a list. */
public final class TextCollector implements EndTextElementListener {
    private final List<String> values;

    public TextCollector(List<String> values, int kind) {
        this.values = values;
    }

    @Override
    public void end(String text) {
        values.add(text);
    }
}
