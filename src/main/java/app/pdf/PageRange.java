package app.pdf;

import java.util.ArrayList;
import java.util.List;

/**
 * A run of issue pages, from and to, that can be downloaded on its own from the URLs in values.
 */
public final class PageRange {
    public int from;
    public int to;
    public final List<String> values = new ArrayList<>();
}
