/*
 * Contract for a titled list of string items with lookup by id, a count, a loadable state and an
 * enabled flag.
 */
package app.factory2;

import java.util.List;

import org.jetbrains.annotations.NotNull;

public interface ListPresenter {

    //region Public Methods

    @NotNull
    List<String> getItems();

    Object findItem(@NotNull String itemId);

    int getCount();

    String getTitle();

    Object loadState();

    Object setEnabledFlag(boolean visible);

    //endregion
}
