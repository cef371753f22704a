/*
 * Auto-translate prompt listener tied to a RalraRoTextViewFragment: acknowledging does nothing,
 * while declining finds a router from the host fragment's context and asks the global
 * AppComponent2 router to open translation with it.
 */
package app.bookmarks;

import app.navigation.AppNavigator;

import autotranslate.AutoTranslatePrompt;

import app.di2.AppComponent2;

public final class OpenArticleAction implements AutoTranslatePrompt.PromptListener {

    //region Fields

    public final RalraRoTextViewFragment host;

    //endregion

    //region Constructors

    public OpenArticleAction(RalraRoTextViewFragment host) {
        this.host = host;
    }

    //endregion

    //region Overrides

    @Override
    public final void onAcknowledged() {}

    @Override
    public final void onDeclined() {
        AppComponent2.getInstance().getRouter().openTranslation(AppNavigator.findRouter(host.getContext()));
    }

    //endregion
}
