/*
 * Single test that accepts or rejects a given non-null Article.
 */
package app.radio;

import app.issue.Article;

import org.jetbrains.annotations.NotNull;

public interface PlayerEventFilter {
    boolean accept(@NotNull Article article);
}
