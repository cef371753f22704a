package app.bookmarkevents

import app.article5.Article

/** Posted on the event bus when an article's bookmark changes, for example its collections. */
class BookmarkUpdated(val article: Article)
