/*
 * Carries one article id string; plain class, so compared by reference.
 */
package app.events

class ArticleOpened(val articleId: String)
