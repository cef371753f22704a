package dispatch;

import app.article5.Article;
import app.webview.WebViewDialog;

/** Retries showing the comment input once the dialog's state was sent; skipped after dismissal. */
public final class CommentRunnable implements Runnable {
    public final WebViewDialog dialog;
    public final Article article;
    public final String commentKey;
    public final int kind;

    public CommentRunnable(WebViewDialog dialog, Article article, String commentKey, int kind) {
        this.dialog = dialog;
        this.article = article;
        this.commentKey = commentKey;
        this.kind = kind;
    }

    @Override
    public void run() {
        if (!dialog.dismissed) {
            dialog.showCommentInput(article, commentKey);
        }
    }
}
