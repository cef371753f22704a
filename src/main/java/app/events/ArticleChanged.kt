/*
 * Wraps one Article in a mutable property; instances compare by reference.
 */
package app.events

import app.article5.Article

class ArticleChanged(var article: Article)
