/*
 * Models one ad placed on a page, built either empty or from a JSON object, and draws its
 * thumbnail onto a canvas. The JSON constructor reads the layout and media fields, turns a video
 * link carrying a YouTube ID into a youtube item, and then calls loadThumbnail. loadThumbnail
 * either downloads and caches a remote image or renders a bundled icon chosen by media type. draw
 * later scales whichever image was chosen. MediaParser gathers items from SAX callbacks, routes
 * playable ones through the article provider, and can feed a zip entry's XML into a RootElement.
 */
package app.article5;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.sax.Element;
import android.sax.RootElement;
import android.text.TextUtils;
import android.util.Xml;
import android.view.ViewGroup;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.evsanor.gazette.android.R;

import app.di2.AppComponent2;
import logging.Logger;
import zip.StreamUtils;
import androidx.core.content.ContextCompat;
import app.analytics3.RectTextListener;
import app.analytics3.MediaIdTextListener;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.nio.ByteBuffer;
import java.nio.channels.Channels;
import java.nio.channels.FileChannel;
import java.nio.channels.ReadableByteChannel;
import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.ZipFile;

public class AdItem {

    /**
     * Media kinds. fromOrdinal maps stored integers back by declaration position, so reordering
     * these constants changes how saved JSON is read.
     */
    public enum MediaType {
        video, imageGallery, webView, youtube, audio;

        /**
         * Tries the exact constant name first; on failure it logs and falls back to aliases. So
         * "ImageGallery" and "20" both give imageGallery, "WebView" and "30" give webView, "Audio"
         * gives audio, and any other value becomes video.
         */
        public static MediaType parse(String value) {
            try {
                return MediaType.valueOf(value);
            } catch (Exception ex) {
                Logger.log(ex);
            }
            switch (value) {
                case "20":
                case "ImageGallery":
                    return imageGallery;
                case "30":
                case "WebView":
                    return webView;
                case "Audio":
                    return audio;
                default:
                    return video;
            }
        }

        /**
         * Indexes values() directly, so 1 gives imageGallery and any value outside 0..4 throws
         * ArrayIndexOutOfBoundsException.
         */
        public static MediaType fromOrdinal(int i) {
            return values()[i];
        }
    }

    // supplied
    public int pageNumber;
    /**
     * Used by draw: the integer ratio of its width to its height decides whether the fixed
     * placeholder size or the rect's own size is drawn.
     */
    public IntRect layoutRect;
    public MediaType mediaType;
    /**
     * Joined with thumbnail to form the download path; both must be non-null for a remote
     * thumbnail.
     */
    public String xmlPrefix;
    public String thumbnail;
    /**
     * Holds either a full link or, once the JSON constructor detects a YouTube link, only the
     * 11-character ID.
     */
    public String videoUrl;
    public String webViewUrl;
    /**
     * Stays null unless the JSON has gallery_links.
     */
    public ArrayList<String> galleryLinks;

    /**
     * MediaFileEndListener uses this to name the zip entry media_<title>.xml.
     */
    public String title;
    public Bitmap thumbnailBitmap;
    /**
     * Set only when loadThumbnail falls back to a bundled icon; while it is non-null, draw renders
     * it instead of thumbnailBitmap.
     */
    public Drawable placeholderDrawable;
    /**
     * Last bitmap drawn. The placeholder path reuses it while its size still matches; the
     * thumbnail path rebuilds it on every call.
     */
    public Bitmap scaledBitmap;

    /**
     * Base hooks that subclasses can override; needsView returns false here, so a plain AdItem
     * never asks for a view.
     */
    public void attachTo(ViewGroup parent) {
        // no-op
    }

    public void recycle() {
        // no-op
    }

    public boolean needsView(ViewGroup parent) {
        return false;
    }

    /** Whether the item's player is playing now; items without a player never are. */
    public boolean isPlaying() {
        return false;
    }

    /**
     * Final, so subclasses cannot change which types count as playable; MediaParser.addItem relies
     * on it to route items through the article provider.
     */
    public final boolean isPlayable() {
        return mediaType == MediaType.video || mediaType == MediaType.youtube || mediaType == MediaType.audio;
    }

    /**
     * The draw size comes from integer division. A 200x100 rect gives ratio 2, so 60x50 times the
     * scale is used. A 150x100 rect gives ratio 1, so its own 150x100 is scaled. With scale 0.5
     * these become 30x25 and 75x50.
     */
    public void draw(Canvas canvas, float pageToThumbScale, RectF targetRect) {
        int widthRatio = layoutRect.width / layoutRect.height;
        int narrowSize = 50;
        int wideSize = 60;

        // unless the width/height ratio truncates to 1, a fixed 60x50 size is used
        int drawableWidth = (int) ((1 != widthRatio ? wideSize : layoutRect.width) * pageToThumbScale);
        int drawableHeight = (int) ((1 != widthRatio ? narrowSize : layoutRect.height) * pageToThumbScale);
        // The placeholder takes priority over thumbnailBitmap; re-rendering only when the size
        // changes avoids allocating a new bitmap on every frame.
        if (placeholderDrawable != null) {
            if (scaledBitmap == null || drawableWidth != scaledBitmap.getWidth() || drawableHeight != scaledBitmap.getHeight()) {
                scaledBitmap = drawableToBitmap(placeholderDrawable, drawableWidth, drawableHeight);
            }
        } else {
            if (thumbnailBitmap == null) {
                // With no image at all, nothing is drawn and scaledBitmap keeps its previous
                // value.
                return;
            }
            RectF scaledRect = new RectF(targetRect.left, targetRect.top, targetRect.left + drawableWidth, targetRect.top + drawableHeight);
            // The filter flag is false, so scaling samples the nearest pixel.
            scaledBitmap = Bitmap.createScaledBitmap(thumbnailBitmap, (int) scaledRect.width(), (int) scaledRect.height(), false);
        }

        // Drawn at the target's top-left corner; the computed size, not targetRect's size, bounds
        // the image.
        canvas.drawBitmap(scaledBitmap, targetRect.left, targetRect.top, null);
    }

    /**
     * Its public fields are shared state for the listeners registered in the constructor; owner
     * accumulates the items passed to addItem.
     */
    public static final class MediaParser {

        public ArrayList owner = null;
        public AdItem item;

        public String rect;
        public String mediaId;
        public MediaSourceType sourceType;
        public String mediaObject;

        /**
         * Registers listeners on the ad element: one for its start, text listeners for rect and
         * mediaObjectId, and one for its end, which receives the temp zip file used for the nested
         * media XML.
         */
        public MediaParser(File tempFile, Element ad) {
            ad.setStartElementListener(new ArticleResetListener(this));
            ad.getChild("rect").setEndTextElementListener(new RectTextListener(this, 1));
            ad.getChild("mediaObjectId").setEndTextElementListener(new MediaIdTextListener(this, 1));
            ad.setEndElementListener(new MediaFileEndListener(this, tempFile));
        }

        /**
         * Requires item to be set. owner is created lazily and stays null until the first item
         * arrives. A playable item is stored as whatever the provider's fetch returns; any other
         * item is stored as it is.
         */
        public final void addItem() {
            if (owner == null) {
                owner = new ArrayList();
            }

            if (item.isPlayable()) {
                owner.add(((ArticleProvider) AppComponent2.getInstance().articleProvider).fetch(item));
            } else {
                owner.add(item);
            }
        }

        /**
         * Any failure, such as a missing entry or malformed XML, is only logged, so the caller
         * just keeps whatever the handlers collected up to that point. The stream is closed before
         * the zip, and each close is guarded separately so that one failure does not skip the
         * other.
         */
        public final void parseZipEntry(File mediaFile, String entryName, RootElement document) {
            ZipFile f = null;
            InputStream inputStream = null;

            try {
                f = new ZipFile(mediaFile);
                inputStream = f.getInputStream(f.getEntry(entryName));
                Xml.parse(inputStream, Xml.Encoding.UTF_8, document.getContentHandler());
            } catch (Exception e) {
                Logger.log(e);
            } finally {
                if (inputStream != null) {
                    try {
                        inputStream.close();
                    } catch (IOException e2) {
                        Logger.log(e2);
                    }
                }
                if (f != null) {
                    try {
                        f.close();
                    } catch (IOException e3) {
                        Logger.log(e3);
                    }
                }
            }
        }
    }

    public static enum MediaSourceType {
        Form,
        MediaContent,
        VideoUrl,
        YouTubeId
    }

    public AdItem() {
    }

    /**
     * Requires page_number, layout_rect and media_type; if one is missing, Gson's get returns null
     * and the chained call throws. The remaining string fields may be absent.
     */
    public AdItem(JsonObject json) {
        pageNumber = json.get("page_number").getAsInt();
        layoutRect = IntRect.parse(json.get("layout_rect").getAsString());
        mediaType = MediaType.fromOrdinal(json.get("media_type").getAsInt());
        xmlPrefix = optString(json, "xml_prefix");
        thumbnail = optString(json, "thumbnail");
        videoUrl = optString(json, "video_url");
        webViewUrl = optString(json, "web_view_url");
        String youtubeId = extractYouTubeId(videoUrl);
        if ((mediaType == MediaType.video || mediaType == MediaType.youtube) && !TextUtils.isEmpty(youtubeId)) {
            mediaType = MediaType.youtube;
            videoUrl = youtubeId;
        }

        if (json.has("gallery_links")) {
            galleryLinks = new ArrayList<>();

            for (JsonElement e : json.getAsJsonArray("gallery_links")) {
                galleryLinks.add(e.getAsString());
            }
        }

        // Runs inside the constructor, so building an item can block on the network download in
        // loadBitmap.
        loadThumbnail(this);
    }

    /**
     * Returns null when the key is missing or when Gson cannot read the value as a string; only
     * the second case is logged.
     */
    public final String optString(JsonObject jsonObject, String key) {
        if (!jsonObject.has(key)) {
            return null;
        }
        try {
            return jsonObject.get(key).getAsString();
        } catch (Exception e) {
            Logger.log(e);
            return null;
        }
    }

    /**
     * Skips null values, so absent fields are left out of the object rather than written as JSON
     * null.
     */
    public final void putIfNotNull(JsonObject object, String key, String value) {
        if (value != null) {
            object.addProperty(key, value);
        }
    }

    public static void loadThumbnail(AdItem item) {
        // A remote image needs both parts. Otherwise a bundled icon is chosen by media type, and
        // video, youtube and audio share the same icon.
        if (item.thumbnail != null && item.xmlPrefix != null) {
            item.thumbnailBitmap = loadBitmap(item.xmlPrefix + item.thumbnail);
        } else {
            int resId = 0;

            switch (item.mediaType) {
                case video:
                case youtube:
                case audio:
                    resId = R.drawable.ic_adget_video;
                    break;
                case imageGallery:
                    resId = R.drawable.ic_adget_galley;
                    break;
                case webView:
                    resId = R.drawable.ic_adget_url;
                    break;
            }

            if (resId != 0) {
                item.placeholderDrawable = ContextCompat.getDrawable(AppComponent2.getInstance().appContext, resId);
                // Rendered at the icon's intrinsic size; draw renders placeholderDrawable again at
                // its own computed size.
                item.thumbnailBitmap = drawableToBitmap(item.placeholderDrawable, item.placeholderDrawable.getIntrinsicWidth(), item.placeholderDrawable.getIntrinsicHeight());
            }
        }
    }

    /**
     * The bounds cover the whole canvas, so the drawable is stretched to the requested size
     * whatever its aspect ratio.
     */
    public static Bitmap drawableToBitmap(Drawable drawable, int drawableWidth, int drawableHeight) {
        Bitmap bitmap = Bitmap.createBitmap(drawableWidth, drawableHeight, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
        drawable.draw(canvas);
        return bitmap;
    }

    public static Bitmap loadBitmap(String path) {
        // The cache name flattens slashes, so ads/p1/thumb.png becomes ads_p1_thumb.png in the
        // cache directory. If that file already exists, the download is skipped.
        File file = new File(AppComponent2.getInstance().appContext.getCacheDir(), path.replace("/", "_"));
        if (!file.exists()) {
            URL url = null;
            try {
                url = new URL("http://download.media.example/mediaservice/" + path);
            } catch (MalformedURLException e) {
                Logger.log(e);
            }
            InputStream in = null;
            ReadableByteChannel rbc = null;
            FileOutputStream fos = null;
            FileChannel fc = null;
            try {
                in = url.openStream();
                rbc = Channels.newChannel(in);
                File dest = new File(AppComponent2.getInstance().appContext.getCacheDir(), path.replace("/", "_"));
                fos = new FileOutputStream(dest);
                fc = fos.getChannel();
                // Copies in 256 KiB chunks: each read fills buf, flip exposes those bytes for
                // writing, and clear readies buf for the next read.
                final ByteBuffer buf = ByteBuffer.allocate(256 * 1024);

                while (rbc.read(buf) != -1) {
                    buf.flip();
                    fc.write(buf);
                    buf.clear();
                }
                buf.flip();
            } catch (IOException e) {
                Logger.log(e);
                // Removes the partial file so that the next call downloads it again instead of
                // decoding a truncated image.
                file.delete();
            } finally {
                StreamUtils.closeQuietly(in);
                StreamUtils.closeQuietly(rbc);
                StreamUtils.closeQuietly(fos);
                StreamUtils.closeQuietly(fc);
            }
        }
        Bitmap img = null;
        try {
            BitmapFactory.Options options = new BitmapFactory.Options();
            // RGB_565 stores 2 bytes per pixel with no alpha, half the memory of ARGB_8888.
            options.inPreferredConfig = Bitmap.Config.RGB_565;

            img = BitmapFactory.decodeFile(file.getAbsolutePath(), options);
        } catch (OutOfMemoryError | Exception e) {
            Logger.log(e);
        }
        return img;
    }

    public static String extractYouTubeId(String requestUrl) {
        // Only strings starting with "http" are examined; null, blank or any other input returns
        // an empty string.
        if (requestUrl == null || requestUrl.trim().length() <= 0
            || !requestUrl.startsWith("http")) {
            return "";
        }

        // The greedy .* backtracks to the last marker, such as youtu.be/, embed/ or watch?. The
        // optional ?, v, ci and = are then skipped, and group 1 takes the characters up to the
        // next #, & or ?.
        String expression = "^.*(?:youtu.be/|v/" +
            "|/u/\\w/|embed/|watch\\?|shared\\?)\\??" +
            "(?:v)?(?:ci)?=?([^#&?]*)[^$]*";
        CharSequence input = requestUrl;
        Pattern pattern = Pattern.compile(
            expression, Pattern.CASE_INSENSITIVE);
        Matcher matcher = pattern.matcher(input);

        if (matcher.matches()) {
            String groupIndex1 = matcher.group(1);
            // Only an 11-character capture counts as an ID: watch?v=abcdefghijk yields
            // abcdefghijk, while a shorter or longer capture returns an empty string.
            if (groupIndex1 != null && groupIndex1.length() == 11) {
                return groupIndex1;
            }
        }

        return "";
    }
}
