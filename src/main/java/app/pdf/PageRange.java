package app.pdf;

import java.util.ArrayList;
import java.util.List;

/**
 * A run of issue pages, from and to, that can be downloaded on its own from the URLs in values.
 */
public final class PageRange {
    public int from;
    public int to;
    /** How much of the range is downloaded, 0 to 100. */
    public int progress;
    public final List<String> values = new ArrayList<>();
}
