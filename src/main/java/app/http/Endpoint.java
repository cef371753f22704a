/*
 * Enum of two relative script paths, ingest.php and multimedia.php, each returned by getPath.
 */
package app.http;

import org.jetbrains.annotations.NotNull;

public enum Endpoint {

        INGEST("ingest.php"),
        MULTIMEDIA("multimedia.php");

        @NotNull
        private final String path;

        Endpoint(String path) {
            this.path = path;
        }

        @NotNull
        public final String getPath() {
            return path;
        }
}
