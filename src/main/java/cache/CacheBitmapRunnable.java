/*
 * Works as the source of a Completable. Subscribing writes the bitmap into the file as JPEG at
 * quality 90, recycles the bitmap and then completes.
 */
package cache;

import android.graphics.Bitmap;

import java.io.File;
import java.io.FileOutputStream;

import io.reactivex.CompletableEmitter;
import io.reactivex.CompletableOnSubscribe;

/** Writes a rendered page bitmap to its cache file as JPEG, then recycles the bitmap. */
public final class CacheBitmapRunnable implements CompletableOnSubscribe {
    public final File file;
    public final Bitmap bitmap;

    public CacheBitmapRunnable(File file, Bitmap bitmap) {
        this.file = file;
        this.bitmap = bitmap;
    }

    @Override
    public void subscribe(CompletableEmitter emitter) throws Exception {
        // The stream is closed even if compress throws, and the finally block recycles the bitmap
        // on every path.
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        } finally {
            bitmap.recycle();
        }
        // Reached only when the write succeeded. An exception thrown above leaves subscribe and
        // ends the Completable with an error instead.
        emitter.onComplete();
    }
}
