package app.model;

/**
 * What a feed article's context tells about the reader: the comment shown with the article (the
 * reader's own or another reader's) and whether the reader has voted on it.
 */
public class SocialInfo {
    public Comment myComment;
    public Comment randomComment;
    public boolean voted;
}
