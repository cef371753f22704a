package app.article5;

import android.sax.Element;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

import json.JsonUtils;

/**
 * A picture of an article: its place on the page, address, caption and byline.
 */
public class ArticleImage {

    /** The image server's download URL from the app config; null before the config arrives. */
    public static String getBaseUrl() {
        app.model.AppConfig config = app.model.AppConfig.getConfigSubject().getValue();
        return config != null ? config.getKey() : null;
    }

    /** An image's URL: the image server URL followed directly by the image id. */
    public static String buildUrl(String baseUrl, String imageId) {
        return baseUrl + imageId;
    }
    public String id;
    public String url;
    public String title;
    public IntRect rect;
    public TextBlock caption;
    public TextBlock byline;
    public Article article;

    /**
     * Holds the text of one child element until the image element ends.
     */
    public static final class Text<T> {
        public T text;

        public T getText() {
            return text;
        }
    }

    /**
     * Builds images from the article XML ("image" elements with "rect", "url" and "caption"
     * children) or from the JSON of an article.
     */
    public static final class ArticleImageFactory {
        public ArticleImage image;
        public Article article;
        public List<ArticleImage> regions;
        public final Text<String> titleText = new Text<>();
        public final Text<TextBlock> captionText = new Text<>();

        public ArticleImageFactory(Element element) {
            element.setStartElementListener(attributes -> {
                image = new ArticleImage();
                image.id = attributes.getValue("id");
                image.article = article;
            });
            element.getChild("rect").setEndTextElementListener(new TextTargetListener(this, 0));
            element.getChild("url").setEndTextElementListener(body -> titleText.text = body);
            element.getChild("caption").setEndTextElementListener(body -> captionText.text = new TextBlock(body));
            element.setEndElementListener(new SectionEndListener(this));
        }

        /**
         * Reads an image of the JSON article form; both key spellings are accepted.
         */
        public static ArticleImage create(JsonObject json) {
            ArticleImage image = new ArticleImage();
            image.id = JsonUtils.findString(json, null, "Id", "id");
            image.url = JsonUtils.findString(json, null, "Url", "url");
            image.title = JsonUtils.findString(json, null, "Title", "title");
            image.rect = new IntRect(0, 0, JsonUtils.getIntFromKeys(json, 0, "Width", "width"), JsonUtils.getIntFromKeys(json, 0, "Height", "height"));
            String caption = JsonUtils.findString(json, null, "Text", "caption");
            if (caption != null) {
                image.caption = new TextBlock(caption);
            }
            String byline = JsonUtils.findString(json, null, "Byline", "byline");
            if (byline != null) {
                image.byline = new TextBlock(byline);
            }
            return image;
        }
    }
}
