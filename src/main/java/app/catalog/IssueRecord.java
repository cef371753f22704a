package app.catalog;

import java.util.ArrayList;
import java.util.List;

public final class IssueRecord {
    /**
     * Plain holder; mNames starts empty rather than null.
     */
    public int mCount;

    public long mVersion;

    public String mName;

    public List<String> mNames = new ArrayList<>();
}
