/*
 * Adapts one stored target to three RxJava callbacks, and each callback casts the target to the
 * type it needs. As a Predicate it forwards to a Kotlin function. As a Completable source it
 * slices a page background into a 3x3 tile grid. As a BiFunction it picks between two lists for a
 * search state.
 */
package accounts;

import android.graphics.Bitmap;
import android.graphics.Rect;

import com.evsanor.pressreader.android.newspaperview.BaseRenderView;


import logging.Logger;

import app.render.PageRenderer;

import app.search.SearchAdapter2;


import io.reactivex.CompletableEmitter;

import io.reactivex.CompletableOnSubscribe;

import io.reactivex.functions.BiFunction;

import io.reactivex.functions.Predicate;

import bridge.Function1Bridge;

import java.lang.reflect.Array;
import java.util.List;

import kotlin.jvm.functions.Function1;

public final class BackgroundTileLoader implements BiFunction, CompletableOnSubscribe, Predicate {
    public final Object target;
    @Override
    public final boolean test(Object obj) {
        return (Boolean) Function1Bridge.invoke((Function1) this.target, "$tmp0", obj, "p0", obj);
    }

    public BackgroundTileLoader(Object obj) {
        this.target = obj;
    }

    @Override
    public final void subscribe(CompletableEmitter task) {
        BaseRenderView.SimplePageView page = (BaseRenderView.SimplePageView) this.target;
        int pageIndex = BaseRenderView.SimplePageView.DEFAULT_FLAG;
        // Reads the entry p<number>_bg.jpg from the page's pages file, e.g. p5_bg.jpg for page 5.
        String fileName = "p" + page.page.number + "_bg.jpg";
        Bitmap bm = PageRenderer.loadZipEntryBitmap(page.page.item.getPagesFile(), fileName);
        // A missing image or a disposed emitter ends the task silently: onComplete is not called
        // and the page's tile fields stay unchanged.
        if (bm != null) {
            CompletableEmitter emitter = task;
            if (!emitter.isDisposed()) {
                // Cut the background into a 3x3 grid of tiles
                Bitmap[][] tiles = (Bitmap[][]) Array.newInstance(Bitmap.class, 3, 3);
                // Integer division: a 1000x700 image gives 333x233 tiles, so the leftover right
                // and bottom pixels are not copied.
                int tileHeight = bm.getHeight() / 3;
                int tileWidth = bm.getWidth() / 3;
                Rect loadRect = new Rect(0, 0, tileWidth, tileHeight);
                for (int y = 0; y < 3; y++) {
                    for (int x = 0; x < 3; x++) {
                        // Checked before each tile; returning early skips recycling and never
                        // publishes a partial grid.
                        if (emitter.isDisposed()) {
                            return;
                        }
                        try {
                            tiles[y][x] = Bitmap.createBitmap(bm, loadRect.left, loadRect.top, loadRect.width(), loadRect.height());
                            // Slides the rect one tile to the right: row 0 copies x 0-333, then
                            // 333-666, then 666-999.
                            loadRect.left += tileWidth;
                            loadRect.right += tileWidth;
                        } catch (OutOfMemoryError e) {
                            Logger.log(e);
                        } catch (Exception e2) {
                            Logger.log(e2);
                        }
                    }
                    loadRect.left = 0;
                    loadRect.right = tileWidth;
                    loadRect.top += tileHeight;
                    loadRect.bottom += tileHeight;
                }
                // The tiles are set on the page before onComplete, so completion observers see the
                // full grid.
                bm.recycle();
                page.tileBitmaps = tiles;
                page.tileHeight = tileHeight;
                page.tileWidth = tileWidth;
                emitter.onComplete();
            }
        }
    }

    @Override
    public final Object apply(Object obj, Object obj2) {
        SearchAdapter2.StateHolder state = (SearchAdapter2.StateHolder) this.target;
        int i = SearchAdapter2.DEFAULT_INDEX;
        // Keeps the first list unless it is null or empty, in which case the second list is used;
        // the holder is changed in place and returned.
        state.value.items = (List) obj;
        if (((List) obj) == null || ((List) obj).isEmpty()) {
            state.value.items = (List) obj2;
        }
        return state;
    }
}
