/*
 * Base for a command that a menu item runs when clicked. It holds the article, page set and page
 * ids the command acts on, and subclasses implement execute.
 */
package app.menu;

import app.article5.Article;
import app.model.IssueCollection;

import java.util.Set;

public abstract class MenuAction {

    public Article source;
    public IssueCollection pageSet;
    public Set<Integer> pageIds;

    public MenuAction(Article source, IssueCollection pageSet, Set<Integer> pageIds) {
        this.source = source;
        this.pageSet = pageSet;
        this.pageIds = pageIds;
    }

    public abstract void execute();
}
