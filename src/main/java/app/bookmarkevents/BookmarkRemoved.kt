package app.bookmarkevents

import app.article5.Article

/** Posted on the event bus when an article's bookmark is removed. */
class BookmarkRemoved(val article: Article)
