/*
 * Attaches linked articles to the article items of a feed page, as an RxJava mapping step over a
 * JSON response. apply reads the response's Articles array and reports it to the feed through
 * notifyChunk. It then parses each entry into an Article keyed by its Id, and keeps the raw JSON
 * under the same key. Next it walks the captured item list; for each article item whose
 * attachments list exists, it appends one Article per linked item found in the response, tagged
 * with that link's section. The list it was built with is returned, changed in place.
 */
package app.feed;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;

import app.article.xml.ArticleParser;
import app.article5.Article;
import app.article5.IssueSummary;
import app.feed2.ArticleFeedItem;
import app.feed2.FeedItem;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Objects;

public final class ArticleAttacher implements io.reactivex.functions.Function {
    public final BaseFeed2 feed;
    /**
     * Feed items captured at construction; apply adds attachments to their articles and returns
     * this same list object.
     */
    public final List items;

    public ArticleAttacher(BaseFeed2 feed, List items) {
        this.feed = feed;
        this.items = items;
    }

    @Override
    public final Object apply(Object obj) {
        BaseFeed2 baseFeed = this.feed;
        List<FeedItem> list = this.items;
        JsonElement jsonElement = (JsonElement) obj;
        Objects.requireNonNull(baseFeed);
        JsonElement articlesElement = jsonElement.getAsJsonObject().get("Articles");
        if (articlesElement.isJsonArray()) {
            JsonArray asJsonArray = articlesElement.getAsJsonArray();
            // notifyChunk is called even for an empty array; only the matching step below is
            // skipped, so the list then comes back unchanged.
            baseFeed.notifyChunk(asJsonArray, 1, 1);
            if (asJsonArray.size() > 0) {
                HashMap hashMap = new HashMap(asJsonArray.size());
                HashMap jsonMap = new HashMap(asJsonArray.size());
                Iterator it = asJsonArray.iterator();
                while (it.hasNext()) {
                    JsonElement articleElement = (JsonElement) it.next();
                    try {
                        // Both maps share the Id key, and a later entry with a repeated Id
                        // overwrites the earlier one. If parsing throws, neither put runs, so that
                        // Id is absent from both maps and links to it are skipped.
                        hashMap.put(articleElement.getAsJsonObject().get("Id").getAsString(), ArticleParser.INSTANCE.parseArticle(articleElement.getAsJsonObject()));
                        jsonMap.put(articleElement.getAsJsonObject().get("Id").getAsString(), articleElement);
                    } catch (Exception e) {
                        timber.log.Timber.e(e);
                    }
                }
                for (FeedItem feedItem : list) {
                    if (feedItem instanceof ArticleFeedItem) {
                        ArticleFeedItem articleFeedItem = (ArticleFeedItem) feedItem;
                        Article article = articleFeedItem.article;
                        if (article.attachments != null) {
                            Iterator<IssueSummary> linkedIterator = article.linkedItems.iterator();
                            while (linkedIterator.hasNext()) {
                                IssueSummary linked = linkedIterator.next();
                                if (hashMap.containsKey(linked.id)) {
                                    Article linkedArticle = (Article) hashMap.get(linked.id);
                                    try {
                                        // The map lookup only confirms the Id parsed once. The
                                        // value attached comes from parsing the stored JSON again,
                                        // once per link. If this parse fails, only that one
                                        // attachment is dropped.
                                        linkedArticle = ArticleParser.INSTANCE.parseArticle(((JsonElement) jsonMap.get(linked.id)).getAsJsonObject());
                                    } catch (Exception e) {
                                        timber.log.Timber.e(e);
                                        linkedArticle = null;
                                    }
                                    if (linkedArticle != null) {
                                        // The link's section is set on the parsed article before
                                        // it joins the attachments.
                                        linkedArticle.setHomeSection(linked.section);
                                        articleFeedItem.article.attachments.add(linkedArticle);
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        return list;
    }
}
