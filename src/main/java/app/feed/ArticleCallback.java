/*
 * Callback interface whose single method is handed a non-null Article.
 */
package app.feed;

import org.jetbrains.annotations.NotNull;

import app.article5.Article;

public interface ArticleCallback {

    void onArticle(@NotNull Article article);
}
