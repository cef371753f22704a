package app.library3;

import app.library.actions.IssueHolder;

/**
 * Source of the "my library" group item, which can be reloaded with refresh.
 */
public interface LibraryGroupContract {

    IssueHolder getMyLibraryGroupItem();

    void refresh();
}
