/*
 * Relays sign-in and translation events from an ArticleDetailsView. Sign-in goes to the view's
 * articleListener. Opening a translation, or the popup's primary action, routes through the app
 * router, found from the view's context.
 */
package com.evsanor.pressreader.android.reading.nativeflow;

import initializer.Initializer;

import app.di2.AppComponent2;

import app.navigation.AppNavigator;

/**
 * Forwards Initializer.Callback events for an ArticleDetailsView.
 */
public final class ArticleDetailsListener implements Initializer.Callback, app.article.TranslatedPopup.TranslatedPopupListener {

    public final ArticleDetailsView view;

    public ArticleDetailsListener(ArticleDetailsView view) {
        super();
        this.view = view;
    }

    @Override
    public void onSignIn() {
        view.articleListener.onSignIn();
    }

    @Override
    public void onOpenTranslation() {
        // The router is located from the view's Context, so this must run while the view is
        // attached to a context inside the navigation host.
        AppComponent2.getInstance().getRouter().openTranslation(AppNavigator.findRouter(view.getContext()));
    }

    // The translated-into row of the translation popup picks another language.
    @Override
    public void onPrimaryAction() {
        onOpenTranslation();
    }

    @Override
    public void onSecondaryAction() {
    }
}
