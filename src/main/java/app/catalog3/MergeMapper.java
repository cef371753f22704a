/*
 * RxJava function with two modes picked by kind. Kind 0 hands the wrapped Kotlin function and the
 * value to Function1Bridge.invoke. Any other kind takes the source as a JSON array of related
 * articles and the input as a feed item list. The articles are parsed into a map keyed by Id, and
 * each article feed item gets the ones its linked items name appended to its attachments. The same
 * list is returned, changed in place.
 */
package app.catalog3;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import app.article.xml.ArticleParser;
import app.article5.Article;
import app.article5.IssueSummary;
import app.feed2.ArticleFeedItem;
import app.feed2.FeedItem;
import bridge.Function1Bridge;
import io.reactivex.functions.Function;
import kotlin.jvm.functions.Function1;
import logging.Logger;

public final class MergeMapper implements Function {
    public final int kind;
    public final Object source;

    public MergeMapper(Object source, int kind) {
        this.kind = kind;
        this.source = source;
    }

    @Override
    public Object apply(Object obj) {
        switch (this.kind) {
            case 0:
                return Function1Bridge.invoke((Function1)this.source, "$tmp0", obj, "p0", obj);
            default:
                JsonArray array = (JsonArray)this.source;
                List list = (List)obj;
                // With an empty array the list comes back untouched, and no feed item's config is
                // replaced.
                if (array.size() > 0) {
                    // Related articles by id
                    HashMap map = new HashMap(array.size());
                    Iterator iter = array.iterator();
                    while (iter.hasNext()) {
                        JsonElement element = (JsonElement)iter.next();
                        try {
                            map.put(element.getAsJsonObject().get("Id").getAsString(), ArticleParser.INSTANCE.parseArticle(element.getAsJsonObject()));
                        } catch (Exception exception) {
                            // A malformed entry is logged and skipped, and the rest of the array
                            // is still parsed.
                            Logger.log((Throwable)exception);
                        }
                    }
                    Iterator iter2 = list.iterator();
                    while (iter2.hasNext()) {
                        FeedItem item = (FeedItem)iter2.next();
                        if (item instanceof ArticleFeedItem) {
                            ArticleFeedItem feedItem = (ArticleFeedItem)item;
                            // An article with no attachments list gains no related articles, but
                            // its item still gets the new config below.
                            if (feedItem.article.attachments != null) {
                                Iterator iter3 = feedItem.article.linkedItems.iterator();
                                while (iter3.hasNext()) {
                                    IssueSummary link = (IssueSummary)iter3.next();

                                    // Linked ids missing from the map are ignored. A matched
                                    // article is tagged with the link's section before it is
                                    // attached, so the same parsed object can be attached to
                                    // several items.
                                    if (map.containsKey(link.id)) {
                                        Article art = (Article)map.get(link.id);
                                        if (art != null) {
                                            art.setHomeSection(link.section);
                                            feedItem.article.attachments.add(art);
                                        }
                                    }
                                }
                            }
                            feedItem.config = new ArticleFeedItem.ArticleConfig(false, false, false, false, true, true, true);
                        }
                    }
                }
                return list;
        }
    }
}
