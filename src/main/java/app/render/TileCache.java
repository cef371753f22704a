/*
 * Splits a page into a grid of tiles 200 units square and decodes each tile's image in RGB_565,
 * either from a file in the item's tile directory or from an entry in the item's zip of zoom
 * images. The constructor builds the grid from the page bounds, opens the zip and then submits a
 * TileLoadTask to the shared TaskExecutor. TileRegion turns a scaled document rectangle into a
 * range of rows and columns, and its iterator walks those tiles row by row. The foreground or
 * background layer is a single field shared by all tiles. It starts as UNKNOWN, and the first file
 * or zip entry a tile lookup finds fixes it for every later lookup. cacheTile copies a zip entry
 * to the tile directory so that later decodeFile calls can read it from disk.
 */
package app.render;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.graphics.RectF;

import app.library2.LibraryItem;

import app.article5.IntRect;
import app.article5.Page;

import com.evsanor.pressreader.android.core.TaskExecutor;

import logging.Logger;

import cache.FileCache;

import streams.CachedInputStream;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Iterator;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

public final class TileCache {

	public static final ExecutorService executor = Executors.newSingleThreadExecutor();
	/**
	 * RGB_565 stores each pixel in 2 bytes and drops alpha, which halves bitmap memory compared
	 * with ARGB_8888.
	 */
	public static final Bitmap.Config decodeConfig = Bitmap.Config.RGB_565;
	private static final int TILE_SIDE = 200;
	public final Page host;
	public final int rowCount, colCount;
	public final Tile[][] tiles;
	public final File cacheDir;
	public ZipFile zipFile;
	public boolean ready;
	public TileLayer layer;
	public TileCallback listener;
	
	public final class TileRegion implements Iterable<Tile> {

		/**
		 * The cursor lives on the region rather than on the iterator, so every iterator() call on
		 * the same region continues from where the previous one stopped.
		 */
		public int rowStart, rowEnd, colStart, colEnd, cursorRow, cursorCol;

		public TileRegion(RectF docSpaceRect, float scale) {
			
			// Rects are divided by the scale to get back to unscaled page units, then by the tile
			// side. For example, top 500 and bottom 900 at scale 1 give rows floor(2.5)=2 up to
			// ceil(4.5)=5, and the end is capped at rowCount.
			rowStart = (int)Math.floor(docSpaceRect.top / TILE_SIDE / scale);
			if (rowStart > rowCount)
				rowStart = rowCount; 
			if (rowStart < 0)
				rowStart = 0;
			rowEnd = (int)Math.ceil(docSpaceRect.bottom / TILE_SIDE / scale);
			if (rowEnd > rowCount)
				rowEnd = rowCount;
			if (rowEnd < 1)
				rowStart = 0;
			colStart = (int)Math.floor(docSpaceRect.left / TILE_SIDE / scale);
			if (colStart < 0)
				colStart = 0; 
			if (colStart > colCount)
				colEnd = colCount;
			colEnd = (int)Math.ceil(docSpaceRect.right / TILE_SIDE / scale);
			if (colEnd > colCount)
				colEnd = colCount;
			if (colEnd < 0)
				colEnd = 0;
			cursorRow = rowStart;
			cursorCol = colStart;
		}

		public final Iterator<Tile> iterator() {
			return new TileRegionIterator(this);
		}

		public final class TileRegionIterator implements Iterator<Tile> {

			public final TileRegion region;

			public TileRegionIterator(TileRegion region) {
				this.region = region;
			}

			public final boolean hasNext() {
				// An empty range, where the start equals the end in either direction, yields no
				// tiles at all.
				return region.cursorRow < region.rowEnd && region.cursorCol < region.colEnd;
			}

			public final Tile next() {
				Tile next = tiles[region.cursorRow][region.cursorCol];
				region.cursorCol++;
				// When the column reaches the exclusive end, it wraps back to colStart and the row
				// advances. With columns 1 to 3, the iterator visits columns 1 and 2 and then
				// moves to the next row.
				if (region.cursorCol == region.colEnd) {
					region.cursorCol = region.colStart;
					++region.cursorRow;
				}
				return next;
			}

			public final void remove() {
				throw new UnsupportedOperationException();
			}

		}

	}

	/**
	 * A single grid cell. Its rect is in unscaled page units, and its key names both its cached
	 * file and its zip entry.
	 */
	public final class Tile {

		public final Rect docSpaceRect;
		public final String key;

		public Bitmap bitmap;
		public boolean loaded;
		
		public Tile(Rect docSpaceRect) {
			super();
			this.docSpaceRect = docSpaceRect;
			// For page 3 with rect (200,0,400,200), the key is "p3_l200_t0_r400_b200".
			key = "p" + host.number + "_l" + docSpaceRect.left + "_t" + docSpaceRect.top + "_r" + docSpaceRect.right + "_b" + docSpaceRect.bottom;
		}
		
		private TileCache getCache() {
			return TileCache.this;
		}

		public final File getFile() {
			File file = null;
			switch (layer) {
			case BACKGROUND:
				file = new File(cacheDir, host.layout.getLibraryItem().getId() + key);
				break;

			case FOREGROUND:
				file = new File(cacheDir, host.layout.getLibraryItem().getId() + key + "_fg");
				break;

			// In the UNKNOWN layer the foreground file is probed first and then the background
			// file. The first one that exists sets the shared layer. If neither exists, the result
			// is null and the layer stays UNKNOWN.
			case UNKNOWN:
				file = new File(cacheDir, host.layout.getLibraryItem().getId() + key + "_fg");
				if (file.exists()) {
					layer = TileLayer.FOREGROUND;
				} else {
					file = new File(cacheDir, host.layout.getLibraryItem().getId() + key);
					if (file.exists()) {
						layer = TileLayer.BACKGROUND;
					} else {
						file = null;
					}
				}
				break;
			}
			return file;
		}

		public final InputStream openEntryStream(ZipFile file) {
			ZipEntry entry = null;
			if (file != null) {
				switch (layer) {
				case BACKGROUND:
					entry = file.getEntry(key + ".png");
					break;
				case FOREGROUND:
					entry = file.getEntry(key + "_fg.png");
					break;
				// This uses the same foreground-first probe as getFile, but against the zip
				// entries with a ".png" suffix. If no entry is found, null is returned.
				case UNKNOWN:
					entry = file.getEntry(key + "_fg.png");
					if (entry != null) {
						layer = TileLayer.FOREGROUND;
					} else {
						entry = file.getEntry(key + ".png");
						if (entry != null) {
							layer = TileLayer.BACKGROUND;
						}
					}
					break;
				}

				if (entry != null) {
					try {
						return file.getInputStream(entry);
					} catch (IOException ex) {
						Logger.log(ex);
					}
				}
			}
			return null;
		}

		public final Bitmap decodeFile() {
			Bitmap bitmap = null;
			File file = getFile();
			if (file != null && file.exists()) {
				BufferedInputStream in = null;
				try {
					in = new BufferedInputStream(new FileInputStream(file), 64 * 1024);
					BitmapFactory.Options opts = new BitmapFactory.Options();
					opts.inPreferredConfig = decodeConfig;
					// decodeStream returns null for data it cannot decode, and the caller receives
					// that null.
					bitmap = BitmapFactory.decodeStream(in, null, opts);
					in.close();
				} catch (OutOfMemoryError | Exception ex) {
					Logger.log(ex);
					if (in != null) {
						try {
							in.close();
						} catch (IOException exx) {
							Logger.log(exx);
						}
					}
				}
			}
			return bitmap;
		}

		public final Bitmap decodeFromZip() {

			BufferedInputStream in = null;
			ZipFile file = zipFile;
			if (file == null) 
				return null;

			Bitmap bitmap = null;
			ByteArrayOutputStream baos = null;

			byte[] cachedBuff = FileCache.getCachedBuffer(file);
			try {
				BitmapFactory.Options opts = new BitmapFactory.Options();
				opts.inPreferredConfig = decodeConfig;

				// Without a cached buffer, the entry is decoded straight from a 64 KB buffered
				// stream. With one, the entry is read through CachedInputStream into memory and
				// decoded from the byte array.
				if (cachedBuff == null) {
					in = new BufferedInputStream(openEntryStream(zipFile), 64 * 1024);
					bitmap = BitmapFactory.decodeStream(in, null, opts);
				} else {
					CachedInputStream ci = new CachedInputStream(openEntryStream(zipFile), cachedBuff);
					in = ci;
					byte[] buff = new byte[8 * 1024];
					baos = new ByteArrayOutputStream(8 * 1024);
					int len;
					while ((len = ci.read(buff)) > 0) {
						baos.write(buff, 0, len);
					}
					bitmap = BitmapFactory.decodeByteArray(baos.toByteArray(), 0, baos.size(), opts);
				}
			} catch (OutOfMemoryError ex) {
				// When memory runs out, the bitmap of every tile in the grid is recycled and
				// cleared to free memory, and null is returned for this tile.
				Logger.log(ex);

				// clear whole cache
				for (int i = 0; i < rowCount; i++) {
					for (int j = 0; j < colCount; j++) {
						Tile tile = tiles[i][j];
						if (tile.bitmap != null) {
							tile.bitmap.recycle();
							tile.bitmap = null;
						}
					}
				}

			} catch (Exception ex) {
				Logger.log(ex);

			} finally {
				if (baos != null) {
					try {
						baos.close();
					} catch (IOException exx) {
						Logger.log(exx);
					}
				}
				if (in != null) {
					try {
						in.close();
					} catch (IOException exx) {
						Logger.log(exx);
					}
				}
			}

			return bitmap;
		}

		// copies the tile image from the zip into the cache directory unless it is already there
		public static void cacheTile(Tile tile) {

			// cacheFile is null when the layer is still UNKNOWN and neither file exists yet.
			// openEntryStream then fixes the layer, so the path is resolved again further down.
			File cacheFile = tile.getFile();
			if (cacheFile == null || !cacheFile.exists()) {

				byte[] cachedBuff = FileCache.getCachedBuffer(tile.getCache().zipFile);
				InputStream in = null;
				FileOutputStream out = null;

				try {
					InputStream entryStream = tile.openEntryStream(tile.getCache().zipFile);
					// If the entry is missing, nothing is written and the error is only logged.
					if (entryStream == null) {
						throw new IOException("Tile entry not found: " + tile.key);
					}
					if (cachedBuff == null) {
						in = new BufferedInputStream(entryStream, 64 * 1024);
					} else {
						in = new CachedInputStream(entryStream, cachedBuff);
					}
					if (cacheFile == null) {
						// This second lookup uses the layer that openEntryStream just set, so it
						// yields a non-null path.
						cacheFile = tile.getFile();
					}
					out = new FileOutputStream(cacheFile);

					int len;
					byte[] buff8k = new byte[8 * 1024];
					while ((len = in.read(buff8k)) > 0) {
						out.write(buff8k, 0, len);
					}
					out.close();
				} catch (Exception ex) {
					Logger.log(ex);
					// The partly written file is removed; finally still closes the stream.
					if (out != null) {
						// out is non-null only after the file was created, so a failed copy leaves
						// no truncated tile behind for decodeFile to read.
						cacheFile.delete();
					}
				} finally {
					if (out != null) {
						try {
							out.close();
						} catch (IOException exx) {
							Logger.log(exx);
						}
					}
					if (in != null) {
						try {
							in.close();
						} catch (IOException exx) {
							Logger.log(exx);
						}
					}
				}
			}
		}
	}

	public enum TileLayer {
		UNKNOWN, FOREGROUND, BACKGROUND
	};

	public TileCache(Page host) {
		super();

		this.host = host;
		LibraryItem item = host.layout.getLibraryItem();
		cacheDir = item.getSubDir("/tiles/");
        try {
            // If the zip cannot be opened, zipFile stays null, decodeFromZip returns null and
            // openEntryStream finds nothing.
            zipFile = new ZipFile(item.getZoomsDir());
        } catch (Exception ex) {
            Logger.log(ex);
        }
        // Starting as UNKNOWN lets the first tile lookup detect whether this item's tiles use the
        // "_fg" naming.
        layer = TileLayer.UNKNOWN;
		IntRect pageDocRect = host.bounds;
		int pageW = pageDocRect.width;
		int pageH = pageDocRect.height;
		// For example, a page 450 wide and 1000 high gives ceil(5.0)=5 rows and ceil(2.25)=3
		// columns. The last column's right edge is clamped from 600 to 450.
		rowCount = (int)Math.ceil(pageH / (float)TILE_SIDE);
		colCount = (int)Math.ceil(pageW / (float)TILE_SIDE);
		tiles = new Tile[rowCount][];
		for (int i = 0; i < rowCount; i++) {
			tiles[i] = new Tile[colCount];
			for (int j = 0; j < colCount; j++) {
				Rect rect = new Rect(j * TILE_SIDE, i * TILE_SIDE, (j + 1) * TILE_SIDE, (i + 1) * TILE_SIDE);
				if (rect.right > pageW)
					rect.right = pageW; // last tile can be smaller
				if (rect.bottom > pageH)
					rect.bottom = pageH;
				tiles[i][j] = new Tile(rect);
			}
		}

		// The task is submitted last, so the grid, cacheDir and zipFile are all set when it
		// receives this cache.
		TaskExecutor.instance.execute(new TileLoadTask(this));
	}
	
	public static interface TileCallback { }

}
