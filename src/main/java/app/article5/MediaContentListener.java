package app.article5;

import android.sax.RootElement;
import android.sax.StartElementListener;
import android.util.Xml;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

import org.xml.sax.Attributes;

import logging.Logger;

/**
 * Handles the start of a mediaContent element by recording its type, version and id on the shared
 * parser context. It then downloads a descriptor XML named from the id and version, and parses it
 * synchronously on the calling thread. Child listeners registered for thumbnail, files/file, file
 * and url write into context.item, and ItemEndListener is attached to the end of the descriptor's
 * root. All download and parse errors are logged and swallowed, so parsing of the outer document
 * continues.
 */
public final class MediaContentListener implements StartElementListener {

    private final AdItem.MediaParser context;

    public MediaContentListener(AdItem.MediaParser context) {
        this.context = context;
    }

    @Override
    public final void start(Attributes attribs) {
        this.context.item.mediaType = AdItem.MediaType.parse(attribs.getValue("type"));
        // context.rect receives the version attribute, and mediaObject receives the id; both are
        // combined in xmlPrefix and the download address.
        this.context.rect = attribs.getValue("version");
        this.context.mediaObject = attribs.getValue("id");
        // For id "m1" and version "3", the prefix is "m1_3.xml/", which FileUrlListener puts in
        // front of each gallery file name.
        this.context.item.xmlPrefix = this.context.mediaObject + "_" + this.context.rect + ".xml/";

        String url = "http://download.media.example/mediaservice/" + this.context.mediaObject + "_" + this.context.rect + ".xml";

        try {

            InputStream inputStream = new BufferedInputStream((new URL(url)).openStream());
            RootElement rootElement = new RootElement("root");

            rootElement.getChild("thumbnail").setEndTextElementListener(new EndTextUrlListener(this.context));
            rootElement.getChild("files").getChild("file").setEndTextElementListener(new FileUrlListener(this.context));
            // The full descriptor address is passed as the base, so a file's video URL is the
            // descriptor address followed by "/" and the file text.
            rootElement.getChild("file").setEndTextElementListener(new FileListener(this.context, url));
            rootElement.getChild("url").setEndTextElementListener(new UrlListener(this.context));
            rootElement.setEndElementListener(new ItemEndListener(this.context));

            // Parse failures are logged, and the finally block still closes the stream.
            try {
                Xml.parse(inputStream, Xml.Encoding.UTF_8, rootElement.getContentHandler());
            } catch (Exception e) {
                Logger.logError(e);
            } finally {
                try {
                    inputStream.close();
                } catch (IOException e) {
                    Logger.logError(e);
                }

            }
        } catch (Exception e) {
            Logger.logError(e);
        }

    }
}
