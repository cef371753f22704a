package app.feed2;

import java.util.List;

/**
 * Several article cards laid out as one block; the type is the layout the block rule chose.
 */
public class ArticleGroupFeedItem extends BaseFeedItem {

    public final int layoutType;
    public final List<ArticleFeedItem> articles;

    public ArticleGroupFeedItem(int type, List<ArticleFeedItem> articles) {
        super(null);
        this.layoutType = type;
        this.articles = articles;
    }

    @Override
    public long getItemId() {
        return articles.isEmpty() ? super.getItemId() : articles.get(0).getItemId();
    }

    @Override
    public int getType() {
        return layoutType;
    }

    /** The token of the first article that has one. */
    @Override
    public String getToken() {
        for (ArticleFeedItem item : articles) {
            if (item.getToken() != null) {
                return item.getToken();
            }
        }
        return null;
    }
}
