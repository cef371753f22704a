/*
 * Bridge task that closes the dialog and then asks the app router to open an issue for the stored
 * article id and position. It uses the router found from the dialog's context.
 */
package app.webview;

import android.content.Context;

import app.di2.AppComponent2;
import app.navigation.AppNavigator;

public final class OpenArticleRunnable implements Runnable {

    public final WebViewDialog.JsBridge bridge;

    public final String articleId;

    public final String position;
    
    public OpenArticleRunnable(WebViewDialog.JsBridge bridge, String articleId, String position) {
        this.bridge = bridge;
        this.articleId = articleId;
        this.position = position;
    }
    
    @Override
    public final void run() {
        bridge.dialog.closeDialog();
        // The context is read from the dialog after closeDialog() and is used only to look up the
        // router.
        final Context context = bridge.dialog.getContext();
        final String articleId = this.articleId;
        
        final String position = this.position;
        
        AppComponent2.getInstance().getRouter().openIssueWithDates(AppNavigator.findRouter(context), articleId, null, position, -1);
    }

}
