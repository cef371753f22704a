package com.evsanor.pressreader.android.view;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import articlelisteners.CatalogCache;

import app.di2.AppComponent2;

import app.article5.Article;
import app.article5.Issue;

import app.reader.AdapterItemClickListener;
import app.reader.ChoiceDialog;

import clipboard.BookmarksPresenter;

import com.evsanor.gazette.android.R;
import com.evsanor.pressreader.android.core.Service;
import com.evsanor.pressreader.android.reading.nativeflow.ArticleDetailsView;

import contextutil.ContextUtils;

import io.reactivex.internal.functions.Functions;

import java.util.Calendar;

import io.reactivex.internal.observers.ConsumerSingleObserver;

import io.reactivex.Single;

import app.articles2.ArticleActions;
import app.articles2.ShareWithTextHandler;

public final class ArticleMenuListener implements AdapterView.OnItemClickListener {
    public final ArticleText articleText;
    public final ChoiceDialog menu;

    public ArticleMenuListener(ArticleText articleText, ChoiceDialog menu) {
        this.articleText = articleText;
        this.menu = menu;
    }

    @Override
    public void onItemClick(final AdapterView<?> parent, final View view, int position, long id) {
        // Positions outside 0 to 2 are ignored.
        switch (position) {
            case 0:
                copyToClipboard();
                break;
            case 1:
                highlightKeywords();
                break;
            case 2:
                share();
                break;
        }
    }

    /**
     * Selects the text in every direct TextView child and in the title, subtitle, author and date
     * views. It then replaces the dialog's entries with just copy and share, sets a fresh
     * ArrayAdapter on both the list view and the dialog, and re-attaches this listener through an
     * AdapterItemClickListener.
     */
    private void highlightKeywords() {
        for (int i = 0; i < articleText.getChildCount(); ++i) {
            View v = articleText.getChildAt(i);
            if (v instanceof TextView)
                articleText.selectText((TextView) v);
        }
        articleText.selectText(articleText.titleView);
        articleText.selectText(articleText.subtitleView);
        articleText.selectText(articleText.authorView);
        articleText.selectText(articleText.dateView);
        menu.setItems(new String[]{articleText.getString(R.string.menu_copy), articleText.getString(R.string.btn_share)});
        ArrayAdapter adapter = new ArrayAdapter<>(menu.getContext(), android.R.layout.simple_list_item_1, menu.items);
        menu.listView.setAdapter(adapter);
        menu.setListAdapter(adapter);
        menu.setItemClickListener(new AdapterItemClickListener(this));
    }

    public final void copyToClipboard() {
        menu.dismiss();
        Context ctx = AppComponent2.getInstance().appContext;
        String data = ArticleText.getSelectedText(articleText) + "\n\n" +
                (ctx.getResources().getString(R.string.copyright) + ctx.getResources().getString(R.string.copyright_address))
                        .replace("$YEAR", "" + Calendar.getInstance().get(Calendar.YEAR))
                        .replace("$SENT", ctx.getString(R.string.copyright_send_by_article))
                        .replace("$RECEIPT", ctx.getString(R.string.copyright_receipt_article));
        BookmarksPresenter.copyToClipboard(ctx, ctx.getString(R.string.copied_to_clipboard), data, ctx.getString(R.string.copied_to_clipboard));
    }

    public final void share() {
        menu.dismiss();
        // Without a listener nothing is shared. With one, it must be a CatalogCache whose owner is
        // an ArticleDetailsView, or the casts throw ClassCastException.
        if (articleText.listener != null) {
            String text = ArticleText.getSelectedText(articleText);
            ArticleDetailsView detailsView = (ArticleDetailsView) (((CatalogCache) articleText.listener).owner);
            detailsView.selectionMenu.hide();
            Activity activity = ContextUtils.getActivity(detailsView.getContext());
            Service service = detailsView.service;
            Article article = detailsView.article;
            Issue issue = article.issue;
            Single single = ArticleActions.prepareShare(activity, service, article, issue, null, null);
            ShareWithTextHandler handler = new ShareWithTextHandler(activity, article, issue, text);
            // The share work starts only on subscription. ShareWithTextHandler receives the
            // prepared result together with the selected text, and errors go to RxJava's default
            // error consumer.
            single.subscribe(new ConsumerSingleObserver<>(handler, Functions.ERROR_CONSUMER));
        }
    }
}
