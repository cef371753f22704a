package com.evsanor.pressreader.android.newspaperview;

import android.graphics.Bitmap;
import android.graphics.RectF;

/** Icon drawn at an article's top right corner on the page; a tap on it opens the article. */
public final class ArticleIcon {
    public final Object article;
    public final RectF bounds;
    public Bitmap icon;

    public ArticleIcon(Object article, RectF bounds, Bitmap icon) {
        this.article = article;
        this.bounds = bounds;
        this.icon = icon;
    }

    public Object getArticle() {
        return article;
    }
}
