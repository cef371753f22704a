/*
 * Shows an article copy view in an untitled resizable dialog: on creation it builds a
 * CopyArticleView tied to this dialog through a DialogCloseListener and gives the article to an
 * ArticleLayoutListener that is called on the view's global layout passes.
 */
package com.evsanor.pressreader.android.reading.nativeflow.dialog

import android.content.Context
import android.os.Bundle
import android.view.Window

import app.article5.Article
import dialogs.DialogCloseListener

import dialogs.ArticleLayoutListener
import dialogs.ResizableDialog

class ArticleCopyDialog(context: Context, val article: Article) :
        ResizableDialog(context) {

    companion object {
        const val NONE = 0
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The no-title feature has to be requested before setContentView, because Android rejects
        // window feature requests once content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        val view = CopyArticleView(context, DialogCloseListener(this))
        view.contentView.viewTreeObserver.addOnGlobalLayoutListener(ArticleLayoutListener(view, article))

        setContentView(view)
    }
}
