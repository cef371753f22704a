/*
 * Describes a comment bubble tied to an article's title area. The paints are shared by the whole
 * class and set up once from app resources. Each instance takes its number from the article's
 * comment count and its bounds from the first rectangle of the title block.
 */
package app.reader;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.text.TextPaint;

import com.evsanor.gazette.android.R;

import app.article5.Article;
import app.article5.TextBlock;
import app.di2.AppComponent2;

public class CommentBubble {
    public static final Paint hatePaint = new Paint();
    public static final Paint likePaint = new Paint();
    public static final TextPaint textPaint = new TextPaint();
    public final Article article;
    public Bitmap bitmap;
    public RectF bounds;
    public int lineCount;
    public final int position;
    public float offsetY;

    static {
        // Runs when the class first loads, so AppComponent2's instance and its app context must
        // already exist by then.
        likePaint.setColor(AppComponent2.getInstance().appContext.getResources().getColor(R.color.comment_bubble_like));
        likePaint.setAntiAlias(true);
        hatePaint.setColor(AppComponent2.getInstance().appContext.getResources().getColor(R.color.comment_bubble_hate));
        hatePaint.setAntiAlias(true);
        textPaint.setColor(Color.WHITE);
        textPaint.setAntiAlias(true);
        textPaint.setTextAlign(Paint.Align.CENTER);
    }

    public CommentBubble(Article article) {
        this.article = article;
        // position holds the article's comment count, not a place in a list.
        this.position = article.commentCount;
        TextBlock title = article.getTitle(false);
        // Bounds stay null when the title has no rects.
        if (title.rects != null && title.rects.size() > 0) {
            this.bounds = new RectF(title.rects.get(0).toRect());
        }
    }

    @Override
    public final boolean equals(Object obj) {
        // Only bounds take part in equality. Two bubbles for different articles with the same
        // title rectangle are equal, and so are two with null bounds.
        return !(obj instanceof CommentBubble) ? false : this.bounds == null ? ((CommentBubble) obj).bounds == null : this.bounds.equals(((CommentBubble) obj).bounds);
    }
}
