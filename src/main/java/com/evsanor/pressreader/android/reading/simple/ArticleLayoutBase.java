/*
 * Abstract FrameLayout base that holds an article, an image, a label and an ArticleAction for
 * subclasses to use. It forwards the three standard view constructors and exposes a getter for the
 * article and a setter for the action.
 */
package com.evsanor.pressreader.android.reading.simple;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;

import app.article5.Article;
import app.article5.ArticleImage;

import app.actions.ArticleAction;

public abstract class ArticleLayoutBase extends FrameLayout {
    public Article article;
    public ArticleImage item;
    public String label;
    public ArticleAction pdfController;

    /**
     * The three constructors mirror FrameLayout's, so subclasses can be built in code or inflated
     * from XML, with or without a default style attribute.
     */
    public ArticleLayoutBase(@NonNull Context context) {
        super(context);
    }

    public ArticleLayoutBase(@NonNull Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ArticleLayoutBase(@NonNull Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public Article getArticle() {
        return article;
    }

    public void setPdfController(ArticleAction pdfController) {
        this.pdfController = pdfController;
    }
}
