/*
 * Marker-contract type whose nested Default class exposes one shared DEFAULT instance, created
 * when Default is loaded.
 */
package app.search2;

import app.contract.MarkerContract;

import org.jetbrains.annotations.NotNull;

public interface ContentCardSource extends MarkerContract {

    final class Default implements ContentCardSource {

        @NotNull
        public static final ContentCardSource.Default DEFAULT = new Default();
    }

}
