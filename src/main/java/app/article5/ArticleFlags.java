package app.article5;

/**
 * The restrictions the server sets on an article (see ArticleParser.parseRestrictions).
 */
public final class ArticleFlags {
    public boolean commentsDisabled;
    public boolean restricted;
}
