/*
 * Runs inside Completable.create. It moves the item's data folder to issues/<publishTime> under
 * the target, then sets cacheRoot, so the item is repointed only after a move that worked or was
 * not needed.
 */
package app.downloads;

import app.library2.LibraryItem;

import java.io.File;
import java.io.IOException;

import io.reactivex.CompletableEmitter;
import io.reactivex.CompletableOnSubscribe;

/** Moves a library item's issue folder under the target root and points the item at it. */
public final class FileMoveTask implements CompletableOnSubscribe {
    public final File target;
    public final LibraryItem item;

    public FileMoveTask(File target, LibraryItem item) {
        this.target = target;
        this.item = item;
    }

    @Override
    public void subscribe(CompletableEmitter emitter) {
        File from = item.getDataDir();
        File to = new File(target, "issues/" + item.publishTime);
        to.getParentFile().mkdirs();
        // A missing source, or one already at the destination, skips the rename but still repoints
        // the item.
        if (from.exists() && !from.equals(to) && !from.renameTo(to)) {
            emitter.onError(new IOException("Cannot move " + from + " to " + to));
            return;
        }
        item.cacheRoot = target;
        emitter.onComplete();
    }
}
