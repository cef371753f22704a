package app.pdf.glide;

import app.actions.ArticleAction;
import app.article5.ArticleImage;

/** Glide model for an article image drawn from its issue's local PDF. */
public final class ArticlePdfModel {
    public final ArticleAction action;
    public final ArticleImage articleImage;

    public ArticlePdfModel(ArticleAction action, ArticleImage articleImage) {
        this.action = action;
        this.articleImage = articleImage;
    }
}
