/*
 * Runs as a Completable source. It scans every text line of each article on the page and collects
 * the rects of the matching lines. It stores that list in the render cache under the key, makes it
 * the current highlight set, and then completes.
 */
package search;

import android.graphics.RectF;

import com.evsanor.pressreader.android.newspaperview.RenderCache;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import app.article5.Article;
import app.article5.IntRect;
import app.article5.Page;
import app.article5.TextBlock;
import io.reactivex.CompletableEmitter;
import io.reactivex.CompletableOnSubscribe;

/**
 * Finds the text lines of a page that hold the search text (case-insensitive) and keeps their
 * rects in the render cache under the given key.
 */
public final class SearchCallable implements CompletableOnSubscribe {
    public final RenderCache cache;
    public final Page page;
    public final String text;
    public final String key;

    public SearchCallable(RenderCache cache, Page page, String text, String key) {
        this.cache = cache;
        this.page = page;
        this.text = text;
        this.key = key;
    }

    @Override
    public void subscribe(CompletableEmitter emitter) {
        // Both sides are lowercased with the same default locale. An empty search text matches
        // every line that has text, because contains("") is true.
        String needle = text.toLowerCase(Locale.getDefault());
        List<RectF> found = new ArrayList<>();
        if (page.articles != null) {
            for (Article article : page.articles) {
                if (article.lines == null) {
                    continue;
                }
                for (TextBlock line : article.lines) {
                    if (line.text != null && line.text.toLowerCase(Locale.getDefault()).contains(needle)) {
                        // A match adds every rect of the line, so the whole line is highlighted,
                        // not just the matched text.
                        for (IntRect r : line.rects) {
                            found.add(r.toRectF(1.0F));
                        }
                    }
                }
            }
        }
        synchronized (cache.rectCache) {
            cache.rectCache.put(key, found);
        }
        cache.highlightRects = found;
        emitter.onComplete();
    }
}
