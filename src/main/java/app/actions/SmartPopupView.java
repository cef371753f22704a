package app.actions;

import android.content.Intent;
import android.view.View;

import app.article5.Article;
import app.model.Comment;
import app.model.IssueCollection;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Popup for article actions; the set of actions offered comes from getConfig.
 */
public interface SmartPopupView {
    void attachTo(@Nullable View view);

    void showMessage(@NotNull String message);

    void showComments(@NotNull Article article, @NotNull Comment comment);

    /**
     * x and y give where the popup is shown, and pageId is the focused page; either the article or
     * the collection may be missing.
     */
    void showPopup(@Nullable Article article, @Nullable IssueCollection collection, int x, int y, int pageId);

    @NotNull
    ActionsConfig getConfig();

    void dismiss2();

    void setListener(@Nullable ActionsCallback listener);

    void refresh();

    void onActivityResult(int requestCode, int resultCode, @org.jetbrains.annotations.Nullable Intent data);

    void setVisible(boolean visible);

    /**
     * above selects whether the popup is placed above the given position; forced and animated
     * control how the update is applied.
     */
    void updateLayout(int x, int y, int height, boolean above, boolean animated, boolean forced);
}
