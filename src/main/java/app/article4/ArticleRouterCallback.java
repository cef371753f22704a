/*
 * Auto-translate prompt listener: declining opens the translation settings through the app router,
 * using the router fragment of the host's owner, while acknowledging does nothing.
 */
package app.article4;

import app.di2.AppComponent2;
import autotranslate.AutoTranslatePrompt;
import com.evsanor.pressreader.android.reading.nativeflow.ArticleHost;

public final class ArticleRouterCallback implements AutoTranslatePrompt.PromptListener {
    public final ArticleHost host;

    @Override
    public final void onDeclined() {
        AppComponent2.getInstance().router().openTranslationSettings(host.owner.getRouterFragment());
    }

    public ArticleRouterCallback(ArticleHost articleHost) {
        this.host = articleHost;
    }

    @Override
    public final void onAcknowledged() {
    }
}
