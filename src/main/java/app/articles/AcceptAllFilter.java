/*
 * A stateless filter that lets every article through. The shared INSTANCE means callers need not
 * allocate one per use.
 */
package app.articles;

import app.issue.Article;

import app.radio.PlayerEventFilter;

public final class AcceptAllFilter implements PlayerEventFilter {
    public static final AcceptAllFilter INSTANCE = new AcceptAllFilter();

    @Override
    public final boolean accept(Article article) {
        return true;
    }
}
