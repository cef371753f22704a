package app.catalog;

import java.util.ArrayList;
import java.util.List;

public final class IssueRecord {
    /**
     * Plain holder; names starts empty rather than null.
     */
    public int count;

    public long version;

    public String label;

    public List<String> names = new ArrayList<>();
}
