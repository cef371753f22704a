package app.actions

/**
 * What a feed's screen hands its cards besides the listener (the article view's pdf source and
 * the feed's controllers pass it on); no card calls a member of it.
 */
interface ArticleAction
