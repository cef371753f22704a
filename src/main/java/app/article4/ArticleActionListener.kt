/*
 * Empty default hooks for article state changes, cleared actions and added comments; subclasses
 * override only those they need.
 */
package app.article4

import app.article5.Article
import app.model.Comment

abstract class ArticleActionListener {

    open fun onArticleStateChanged(article: Article?, like: Boolean, mongoDbOperation: Boolean) {

    }

    open fun onActionCleared() {

    }

    open fun onCommentAdded(article: Article, comment: Comment) {

    }
}
