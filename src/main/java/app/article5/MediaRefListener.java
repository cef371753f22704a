package app.article5;

import android.sax.RootElement;
import android.sax.StartElementListener;
import android.text.TextUtils;

import java.io.File;

import org.xml.sax.Attributes;

/**
 * Handles a media reference element whose refType selects the path. Most types name media whose
 * mediaContent XML is read from mediaDir through MediaContentListener. VideoUrl and YouTubeId
 * references carry "id|url" inline, and the item is completed here and added at once.
 */
public final class MediaRefListener implements StartElementListener {

    private final AdItem.MediaParser context;
    private final File mediaDir;

    public MediaRefListener(AdItem.MediaParser context, File mediaDir) {
        this.context = context;
        this.mediaDir = mediaDir;
    }

    @Override
    public final void start(Attributes attribs) {
        // Enum.valueOf throws for a missing or unknown refType, and that exception propagates out
        // of the parse.
        this.context.sourceType = AdItem.MediaSourceType.valueOf(attribs.getValue("refType"));
        String refId = attribs.getValue("refId");
        if (context.sourceType != AdItem.MediaSourceType.VideoUrl &&
                context.sourceType != AdItem.MediaSourceType.YouTubeId) {
            this.context.mediaId = refId;

            RootElement rootElement = new RootElement("mediaContent");
            rootElement.setStartElementListener(new MediaContentListener(this.context));
            // The entry name is built from the id, so refId "m1" reads "mediaContent_m1.xml".
            this.context.parseZipEntry(mediaDir, "mediaContent_" + this.context.mediaId + ".xml", rootElement);
        } else {
            String[] parts = refId.split("\\|");
            // Any refId that does not split into exactly two parts is ignored, and no item is
            // added.
            if (parts.length == 2) {
                context.mediaId = parts[0];
                this.context.item.videoUrl = parts[1];
                // A VideoUrl whose address yields a YouTube id is promoted to youtube, and for
                // youtube items, videoUrl is replaced by the extracted id.
                this.context.item.mediaType = context.sourceType == AdItem.MediaSourceType.VideoUrl ? AdItem.MediaType.video : AdItem.MediaType.youtube;
                String youtubeId = AdItem.extractYouTubeId(this.context.item.videoUrl);
                if (this.context.item.mediaType == AdItem.MediaType.video &&
                        !TextUtils.isEmpty(youtubeId)) {
                    this.context.item.mediaType = AdItem.MediaType.youtube;
                }

                if (this.context.item.mediaType == AdItem.MediaType.youtube) {
                    this.context.item.videoUrl = youtubeId;
                }

                AdItem.loadThumbnail(this.context.item);
                // The item is added only after its thumbnail is loaded.
                this.context.addItem();
            }
        }
    }
}
