package app.feed2;

import com.evsanor.pressreader.android.reading.nativeflow.model.HomeFeedSection;

import app.article5.Article;
import app.model.SocialInfo;

/**
 * One article card of the feed: the article, its social info and home feed section from the
 * server, the block token, and how the card shows it.
 */
public class ArticleFeedItem extends BaseFeedItem {

    /** The view type of an article card (see the feed's view holder factories). */
    public static final int TYPE_ARTICLE_CARD = 2;

    /**
     * What a card shows of its article. The flags come in order: image, section, description,
     * footer, always the description, no image crop, related articles.
     */
    public static final class ArticleConfig {
        public final boolean showImage;
        public final boolean showSection;
        public final boolean showDescription;
        public final boolean showFooter;
        public final boolean alwaysShowDescription;
        public final boolean keepImageRatio;
        public final boolean showRelated;
        /** The longest description shown, in characters; 0 for no limit. */
        public final int maxDescriptionLength;

        public ArticleConfig(boolean showImage, boolean showSection, boolean showDescription, boolean showFooter,
                             boolean alwaysShowDescription, boolean keepImageRatio, boolean showRelated) {
            this.showImage = showImage;
            this.showSection = showSection;
            this.showDescription = showDescription;
            this.showFooter = showFooter;
            this.alwaysShowDescription = alwaysShowDescription;
            this.keepImageRatio = keepImageRatio;
            this.showRelated = showRelated;
            this.maxDescriptionLength = 0;
        }

        public ArticleConfig(boolean showImage, boolean showSection, boolean showDescription, boolean showFooter,
                             int maxDescriptionLength) {
            this.showImage = showImage;
            this.showSection = showSection;
            this.showDescription = showDescription;
            this.showFooter = showFooter;
            this.alwaysShowDescription = false;
            this.keepImageRatio = false;
            this.showRelated = false;
            this.maxDescriptionLength = maxDescriptionLength;
        }
    }

    public Article article;
    public SocialInfo socialInfo;
    public HomeFeedSection section;
    public String token;
    public ArticleConfig config;
    /** The width the card is laid out in, in pixels; set by the layout before binding. */
    public int position;
    /** Set for the left one of two cells that share a row. */
    public boolean isHidden;
    /** The view type the card is shown with; the lead card of a feed uses a larger one. */
    public int viewType = TYPE_ARTICLE_CARD;
    /** How many of the feed's two columns the card spans. */
    public int spanCount = 1;

    public ArticleFeedItem(Article article) {
        this(article, null, null, null);
    }

    public ArticleFeedItem(Article article, ArticleConfig config) {
        this(article, null, null, null);
        this.config = config;
    }

    public ArticleFeedItem(Article article, SocialInfo socialInfo, HomeFeedSection section, String token) {
        super(null);
        this.article = article;
        this.socialInfo = socialInfo;
        this.section = section;
        this.token = token;
    }

    @Override
    public long getItemId() {
        String name = article.getDisplayName();
        return name != null ? name.hashCode() : super.getItemId();
    }

    @Override
    public int getType() {
        return viewType;
    }

    @Override
    public String getToken() {
        return token;
    }
}
