/*
 * View contract for a publications screen covering loading, empty, error and title display, plus
 * opening a URL. A nested enum maps each screen kind to a path-like name string, which
 * getScreenName returns.
 */
package app.analytics4;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

import org.jetbrains.annotations.NotNull;

public interface PublicationsView {

    void hideLoading();
    void openUrl(@NotNull String url);
    void showEmpty();
    void showError();
    void showTitle(@NotNull String title);

    enum ScreenName {

        RECENTLY_READ("/publications/favourites"),
        TOP_PUBLICATIONS("/publications"),
        TOP_NEWSPAPERS("/publications/newspapers"),
        TOP_MAGAZINES("/publications/magazines");

        /**
         * The entries list is built once from values(), so getEntries returns the same shared list
         * on every call.
         */
        private static final EnumEntries $ENTRIES = EnumEntriesKt.enumEntries(values());
        @NotNull private final String screenName;

        ScreenName(String screenName) {
            this.screenName = screenName;
        }

        @NotNull
        public static EnumEntries<ScreenName> getEntries() {
            return $ENTRIES;
        }

        @NotNull
        public final String getScreenName() {
            return screenName;
        }
    }
}
