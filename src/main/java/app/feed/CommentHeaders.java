/*
 * Request parameter map preset with comment set to LatestByAll.
 */
package app.feed;

import java.util.HashMap;

public final class CommentHeaders extends HashMap<String, String> {
    public CommentHeaders() {
        this.put("comment", "LatestByAll");
    }
}
