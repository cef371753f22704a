package app.render;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;

import app.article5.IssueLayout;
import app.article5.Page;
import app.library2.LibraryItem;
import app.playback.odyssey.PdfDocument;

import streams.CachedInputStream;

import com.evsanor.pressreader.android.core.layout.expunges.Expunge;
import com.evsanor.pressreader.android.core.layout.expunges.ExpungeRenderer;

import logging.Logger;

import cache.FileCache;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

/**
 * Static helpers that decode and render page bitmaps from page ZIP files,
 * PDF documents and the on-disk page cache.
 *
 * <p>Callers construct a {@link RenderOptions} instance to pass the render
 * settings to {@link #renderPage}.
 */
public final class PageRenderer {

    /** Default bitmap config for page bitmaps. */
    public static final Bitmap.Config DEFAULT_CONFIG = Bitmap.Config.RGB_565;

    // --- RenderOptions ---------------------------------------------------------

    /**
     * Render configuration for {@link #renderPage}.
     */
    public static final class RenderOptions {
        /** PDF document for PDF-sourced issues, null otherwise. */
        public PdfDocument pdfDocument;
        /** Decode options for ZIP-based page loading. */
        public BitmapFactory.Options decodeOptions;
        /** When false, the page is only rendered into the cache file and null is returned. */
        public boolean cacheEnabled;
        /** Whether the scaled page is written to the cache file through scaleAndCache. */
        public boolean scaleEnabled;

        public RenderOptions() {
            decodeOptions = new BitmapFactory.Options();
            decodeOptions.inPreferredConfig = DEFAULT_CONFIG;
            // By default a sample size of 2 decodes ZIP pages at half width and half height, which
            // is a quarter of the pixels.
            decodeOptions.inSampleSize = 2;
        }
    }

    // --- Bounds ----------------------------------------------------------------

    public static BitmapFactory.Options readBoundsOptions(LibraryItem issue, int spreadNumber, int availableHeight) {
        // Only the out fields are filled in, and no pixels are decoded. The caller reads outWidth
        // and outHeight.
        final BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;

        final IssueLayout articleIndex = issue.articleIndex;
        if (articleIndex == null) {
            // No layout data: only the height is known.
            options.outHeight = availableHeight;
            options.outWidth = availableHeight * 0;
        } else {
            final Page page = articleIndex.getPage(spreadNumber);
            if (page == null) {
                // A spread missing from the layout returns the options with their size fields
                // untouched.
                return options;
            }

            options.outWidth = page.bounds.width;
            options.outHeight = page.bounds.height;
            if (availableHeight <= 0) {
                options.outHeight = options.outHeight * 0 / options.outWidth;
                options.outWidth = 0;
            } else {
                // The width is scaled to fit the available height. For example, a 1200x1600 page
                // at height 800 gives width 600.
                options.outWidth = options.outWidth * availableHeight / options.outHeight;
                options.outHeight = availableHeight;
            }
        }
        return options;
    }

    // --- Bitmap loading from ZIP -----------------------------------------------

    /**
     * Loads a bitmap directly from a {@link File} using ZipFile.
     *
     * @param zipFile   The page ZIP file.
     * @param entryName The entry name to locate.
     * @return A decoded {@link Bitmap}, or {@code null} if the entry is missing or decoding fails.
     */
    public static Bitmap loadZipEntryBitmap(File zipFile, String entryName) {
        ZipFile ze = null;
        try {
            ze = new ZipFile(zipFile);
            ZipEntry entry = ze.getEntry(entryName);
            if (entry == null) {
                return null;
            }
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inPreferredConfig = Bitmap.Config.RGB_565;
            return decodeZipEntry(ze, entry, options);
        } catch (Throwable t) {
            Logger.log(t);
        } finally {
            try {
                if (ze != null) {
                    ze.close();
                }
            } catch (Throwable ignored) {
                Logger.log(ignored);
            }
        }
        return null;
    }

    public static Bitmap decodeZipEntry(ZipFile file, ZipEntry entry, BitmapFactory.Options opts) {
        InputStream entryBitmapStream = null;
        ByteArrayOutputStream bitmapBuffer = null;
        try {
            // When cached bytes exist for the file, the entry is fully buffered and decoded from
            // memory. Otherwise it is streamed through a 64 KB buffer.
            byte[] rawBitmapBuffer = FileCache.getCachedBytes(file);
            if (rawBitmapBuffer == null) {
                entryBitmapStream = new BufferedInputStream(file.getInputStream(entry), 65536);
                return BitmapFactory.decodeStream(entryBitmapStream, null, opts);
            }

            // The wrapped stream is read fully into memory and decoded from the byte array.
            entryBitmapStream = new CachedInputStream(file.getInputStream(entry), rawBitmapBuffer);

            byte[] tmpBuffer = new byte[8192];
            bitmapBuffer = new ByteArrayOutputStream(tmpBuffer.length);
            int len = 0;
            // The loop stops on a read of 0 as well as at end of stream (-1).
            while ((len = entryBitmapStream.read(tmpBuffer)) > 0) {
                bitmapBuffer.write(tmpBuffer, 0, len);
            }
            return BitmapFactory.decodeByteArray(bitmapBuffer.toByteArray(), 0, bitmapBuffer.size(), opts);
        } catch (Throwable t) {
            Logger.log(t);
        } finally {
            try {
                if (bitmapBuffer != null) {
                    bitmapBuffer.close();
                }
            } catch (Throwable ignored) {
                Logger.log(ignored);
            }
            try {
                if (entryBitmapStream != null) {
                    entryBitmapStream.close();
                }
            } catch (Throwable ignored) {
                Logger.log(ignored);
            }
        }
        return null;
    }

    /**
     * Decodes base and foreground images from a page ZIP file.
     *
     * @param zipFile    The page ZIP file.
     * @param spreadIndex The spread index (used to build entry names like "p1.jpg", "p1_fg.png").
     * @return Array of two bitmaps: [0] = base image, [1] = foreground (may be null).
     *         Returns null if the file is missing or has no base image entry.
     */
    public static Bitmap[] renderPageFiles(File zipFile, int spreadIndex) {
        if (zipFile == null || !zipFile.exists()) {
            return null;
        }

        // Both slots start as null, so a failed decode after the ZIP opened still returns the
        // array with null slots.
        Bitmap[] result = new Bitmap[2];
        ZipFile ze = null;
        try {
            ze = new ZipFile(zipFile);
            // Mutable so canvas operations can draw on the bitmap.
            BitmapFactory.Options opts = new BitmapFactory.Options();
            opts.inPreferredConfig = Bitmap.Config.RGB_565;
            opts.inMutable = true;

            ZipEntry entry = ze.getEntry("p" + spreadIndex + ".jpg");
            if (entry == null) {
                entry = ze.getEntry("p" + spreadIndex + ".png");
                if (entry != null) {
                    // A PNG base entry switches to the default config, which is also applied to
                    // the foreground entry.
                    opts.inPreferredConfig = DEFAULT_CONFIG;
                } else {
                    entry = ze.getEntry("p" + spreadIndex + "_bg.jpg");
                    if (entry == null) {
                        return null;
                    }
                }
            }

            result[0] = decodeZipEntry(ze, entry, opts);

            entry = ze.getEntry("p" + spreadIndex + "_fg.png");
            if (entry != null) {
                opts.inPreferredConfig = DEFAULT_CONFIG;
                result[1] = decodeZipEntry(ze, entry, opts);
            } else {
                result[1] = null;
            }
        } catch (Throwable t) {
            Logger.log(t);
        } finally {
            try {
                if (ze != null) {
                    ze.close();
                }
            } catch (Throwable ignored) {
                Logger.log(ignored);
            }
        }
        return result;
    }

    // --- Main page rendering --------------------------------------------------

    /**
     * Full page rendering: cache, PDF or ZIP source, scaling, caching.
     *
     * @param cachedFile   Cache file for this page.
     * @param issue        The issue descriptor (for background color and article index).
     * @param spreadNumber Spread number.
     * @param zipFile      Open ZIP file for page bitmap extraction.
     * @param width        Target width, or 0 to compute from height.
     * @param height       Target height, or 0 to compute from width.
     * @param options      Render options (PDF document, decode options, cache flags).
     * @return The rendered bitmap, or null on failure.
     */
    public static Bitmap renderPage(File cachedFile, LibraryItem issue, int spreadNumber, ZipFile zipFile, int width, int height, RenderOptions options) {
        // At least one target dimension must be positive, because the other one is derived from
        // it.
        if (width <= 0 && height <= 0) {
            return null;
        }
        Bitmap pageBitmap = null;
        // An empty cache file counts as no cache, so a failed earlier write is rendered again
        // instead of decoded.
        if (cachedFile.exists() && cachedFile.length() > 0) {
            // With caching off, an existing cache file already holds the page, so there is nothing
            // to render and nothing to return.
            if (!options.cacheEnabled) {
                return null;
            }
            try {
                pageBitmap = BitmapFactory.decodeFile(cachedFile.getAbsolutePath());
            } catch (Throwable e) {
                Logger.log(e);
            }
            if (pageBitmap != null) {
                return pageBitmap;
            }
            // The cached file could not be decoded; drop it and render again.
            cachedFile.delete();
        }
        // The PDF path runs first. The ZIP path below runs only when this one leaves no bitmap.
        if (options.pdfDocument != null) {
            int bgColor = (issue.bookmarkIndex > 0 ? issue.bookmarkIndex - 0x01000000 : Color.WHITE);

            // Target size keeps the aspect ratio of the PDF page.
            float pdfH = options.pdfDocument.getHeight(spreadNumber);
            float pdfW = options.pdfDocument.getWidth(spreadNumber);
            int targetW, targetH;
            // If only one target dimension is given, the other follows the PDF page ratio. For
            // example, a 600x800 page at width 300 gives height 400.
            if (height <= 0) {
                targetH = (int) (width * pdfH * 1f / pdfW);
                targetW = width;
            } else {
                if (width <= 0) {
                    targetW = (int) (height * pdfW * 1f / pdfH);
                } else {
                    targetW = width;
                }
                targetH = height;
            }
            // Rounding can yield zero for tiny targets, and a zero-sized bitmap cannot be created.
            if (targetW <= 0 || targetH <= 0) {
                return null;
            }
            try {
                Bitmap bitmap = Bitmap.createBitmap(targetW, targetH, Bitmap.Config.ARGB_8888);
                // Separate horizontal and vertical scales allow a target size that does not keep
                // the page ratio when both dimensions are given.
                float scale = bitmap.getWidth() * 1f / pdfW;
                float scaleH = bitmap.getHeight() * 1f / pdfH;
                pageBitmap = bitmap;
                if (!options.pdfDocument.renderPageToBitmapWithBackground(bitmap, spreadNumber, scale, scaleH, bgColor)) {
                    // A failed PDF render frees the bitmap at once, so the ZIP source can be tried
                    // without holding both.
                    bitmap.recycle();
                    pageBitmap = null;
                } else if (issue.articleIndex != null) {
                    // Draw expunges onto the PDF bitmap.
                    final Page pg = issue.articleIndex.getPage(spreadNumber);
                    final ArrayList<Expunge> expunges = pg.expunges;
                    if (expunges != null && !expunges.isEmpty()) {
                        final Canvas canvas = new Canvas(pageBitmap);
                        canvas.scale(1f, scaleH / scale);
                        for (final Expunge ex : expunges) {
                            ExpungeRenderer.draw(ex, canvas, 0, 0, scale);
                        }
                    }
                }
            } catch (OutOfMemoryError e) {
                Logger.log(e);
                pageBitmap = null;
            } catch (Throwable e) {
                Logger.log(e);
            }
        }
        boolean reloadFromSource = false;
        if (pageBitmap == null && zipFile != null) {
            InputStream bmStream = null;
            ZipEntry entry = null;
            BitmapFactory.Options decodeOptions = options.decodeOptions;
            // Fresh render from the ZIP: drop any stale cache file first.
            cachedFile.delete();
            try {
                // The entry lookup order is fixed: .jpg, then .png, then _bg.jpg. The first entry
                // present wins, and the same order is used in renderPageFiles.
                if ((entry = zipFile.getEntry("p" + spreadNumber + ".jpg")) == null
                        && (entry = zipFile.getEntry("p" + spreadNumber + ".png")) == null &&
                        (entry = zipFile.getEntry("p" + spreadNumber + "_bg.jpg")) == null) {
                    return null;
                }
                bmStream = zipFile.getInputStream(entry);
                Bitmap decodedBitmap = BitmapFactory.decodeStream(bmStream, null, decodeOptions);
                // The stream is closed and nulled right away, so the finally block closes only a
                // stream that is still open.
                bmStream.close();
                bmStream = null;
                if (decodedBitmap == null) {
                    return null;
                }
                // Canvas drawing needs a mutable bitmap.
                if (decodedBitmap.isMutable()) {
                    pageBitmap = decodedBitmap;
                } else {
                    // A decoded bitmap can be immutable. It is copied into a mutable one so that
                    // the foreground can be drawn onto it.
                    pageBitmap = decodedBitmap.copy(Bitmap.Config.RGB_565, true);
                    decodedBitmap.recycle();
                }
                // An optional _fg.png layer is drawn over the base image at the origin.
                if ((entry = zipFile.getEntry("p" + spreadNumber + "_fg.png")) != null) {
                    Canvas tmpCanvas = new Canvas(pageBitmap);
                    bmStream = zipFile.getInputStream(entry);
                    Bitmap tmpBm = BitmapFactory.decodeStream(bmStream, null, decodeOptions);
                    bmStream.close();
                    bmStream = null;
                    tmpCanvas.drawBitmap(tmpBm, 0, 0, null);
                    tmpBm.recycle();
                }
                // The missing dimension keeps the decoded aspect ratio, for example a 1000x1500
                // page at width 600 gives height 900. Integer math truncates toward zero.
                if (height <= 0) {
                    height = pageBitmap.getHeight() * width / pageBitmap.getWidth();
                } else if (width <= 0) {
                    width = pageBitmap.getWidth() * height / pageBitmap.getHeight();
                }
                Bitmap sourceBitmap = pageBitmap;
                // A failure while scaling leaves no page bitmap.
                pageBitmap = null;
                Bitmap scaled = null;
                if (options.scaleEnabled) {
                    scaled = scaleAndCache(sourceBitmap, width, height, cachedFile);
                    // The cache file's existence after scaleAndCache decides whether the final
                    // JPEG write further down is skipped, so the file is not written twice for the
                    // same render.
                    reloadFromSource = cachedFile.exists();
                    // The scaled result is kept only when it was written to the cache file and the
                    // caller wants the bitmap back; otherwise it is dropped and a plain scaled
                    // copy is made below.
                    if (!cachedFile.exists() || !options.cacheEnabled || scaled == null) {
                        // The scaled bitmap is recycled only when it is a separate object, because
                        // scaleAndCache returns its input unchanged when the sizes already match.
                        if (scaled != null && !scaled.isRecycled() && scaled != sourceBitmap) {
                            scaled.recycle();
                        }
                        scaled = null;
                    }
                }
                pageBitmap = scaled;
                if (pageBitmap == null) {
                    pageBitmap = Bitmap.createScaledBitmap(sourceBitmap, width, height, true);
                }
                // When the scaled bitmap is the source itself (same size), recycling the source
                // would destroy the returned bitmap.
                if (pageBitmap != sourceBitmap) {
                    sourceBitmap.recycle();
                }
            } catch (Throwable t) {
                Logger.log(t);
            } finally {
                if (bmStream != null) {
                    try {
                        bmStream.close();
                    } catch (Throwable ignored) {
                        Logger.log(ignored);
                    }
                }
            }

        }
        // The bitmap is written here only when scaleAndCache has not already produced the cache
        // file.
        if (!reloadFromSource && pageBitmap != null) {
            OutputStream os = null;
            try {
                os = new FileOutputStream(cachedFile);
                pageBitmap.compress(Bitmap.CompressFormat.JPEG, 100, os);
            } catch (Throwable e) {
                Logger.log(e);
            } finally {
                if (os != null) {
                    try {
                        os.close();
                    } catch (Throwable e) {
                        Logger.log(e);
                    }
                }
            }
        }
        // With caching off, the render exists only to fill the cache file, so the bitmap is freed
        // and null is returned.
        if (!options.cacheEnabled && pageBitmap != null) {
            pageBitmap.recycle();
            pageBitmap = null;
        }
        return pageBitmap;
    }

    /**
     * Scale bitmap to target dimensions and write the result to the cache file.
     */
    public static Bitmap scaleAndCache(Bitmap bitmap, int width, int height, File cacheFile) {
        // Null, recycled or non-positive sizes skip both the scaling and the cache write, and the
        // input comes back unchanged.
        if (bitmap != null && !bitmap.isRecycled() && height > 0 && width > 0) {
            if (bitmap.getWidth() != width || bitmap.getHeight() != height) {
                try {
                    Bitmap tmpBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.RGB_565);
                    Paint paint = new Paint();
                    // Flags 1 and 2 are Paint's anti-alias and bitmap filtering flags, for
                    // smoother downscaling.
                    paint.setFlags(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
                    Canvas tmpCanvas = new Canvas(tmpBitmap);
                    tmpCanvas.drawBitmap(bitmap, new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight()), new Rect(0, 0, width, height), paint);
                    bitmap = tmpBitmap;
                } catch (Throwable t) {
                    Logger.log(t);
                    // If scaling fails, the unscaled input is returned and nothing is written to
                    // the cache.
                    return bitmap;
                }
            }

            OutputStream os = null;
            try {
                os = new FileOutputStream(cacheFile);
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, os);
            } catch (Throwable e) {
                Logger.log(e);
            } finally {
                if (os != null) {
                    try {
                        os.close();
                    } catch (Throwable e) {
                        Logger.log(e);
                    }
                }
            }

        }
        return bitmap;
    }
}
