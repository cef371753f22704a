/*
 * Turns one JSON feed block into a FeedItem, chosen by its "type" or "Type" value, and uses 1 when
 * neither is present. Type 1 builds an ArticleFeedItem, type 16 an AdBlockItem, and type 22 a
 * TokenFeedItem around a Campaign. Type 18 builds an ArticleItem or TasksFeedItem when online and
 * falls through to type 26 when offline. Type 26 builds a TasksFeedItem only for partner branding,
 * and every other case throws. The parser keeps no state, but the article branch may add fields to
 * the jsonObj it is given.
 */
package app.feed2;

import android.database.Cursor;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.evsanor.pressreader.android.core.Service;
import com.evsanor.pressreader.android.reading.nativeflow.model.HomeFeedSection;

import app.di2.AppComponent2;
import app.article.xml.ArticleParser;
import app.article5.Article;
import app.model.Campaign;
import app.model.Comment;
import app.model.SocialInfo;
import app.model2.ArticleVoteAction;
import app.ui4.NetworkUtils;
import json.JsonUtils;
import app.db.OfflineCommentStore;
import logging.Logger;

public final class FeedItemParser {

    public final FeedItem parse(JsonObject jsonObj, boolean isItArticle) {
        int type;
        if (jsonObj.has("type")) {
            type = jsonObj.get("type").getAsInt();
        } else if (jsonObj.has("Type")) {
            type = jsonObj.get("Type").getAsInt();
        } else {
            type = 1;
        }

        switch (type) {
            case FeedItem.TYPE_HTML_ARTICLE: {
                String articleToken = null;
                // The token is read only when it is a JSON primitive. A null, object or array
                // token leaves articleToken null.
                JsonElement blockTokenElem = jsonObj.get("token");
                if (blockTokenElem != null && blockTokenElem.isJsonPrimitive()) {
                    articleToken = blockTokenElem.getAsString();
                }
                JsonObject sectionObj = jsonObj.getAsJsonObject("section");
                JsonElement enrichesObj = jsonObj.get("enriches");
                HomeFeedSection homeFeedSection = null;
                if (sectionObj != null && sectionObj.isJsonObject()) {
                    homeFeedSection = new HomeFeedSection(sectionObj);
                }

                // The payload comes from "data" first, then "Data", then the block itself when it
                // has "Blocks" or is a full article. Otherwise dataObj stays null.
                JsonObject dataObj = null;
                if (jsonObj.has("data")) {
                    dataObj = jsonObj.get("data").getAsJsonObject();
                } else if (jsonObj.has("Data")) {
                    dataObj = jsonObj.get("Data").getAsJsonObject();
                } else if (jsonObj.has("Blocks") || isItArticle) {
                    dataObj = jsonObj;
                }

                boolean hasArticle = false;

                // A full article must carry an issue with a non-null newspaper. A "publication"
                // value is copied into the issue as "newspaper" before the check and replaces any
                // existing one. Failing the check returns null instead of throwing.
                if (isItArticle) {
                    // This is Article (not card)
                    if (jsonObj.has("issue")) {
                        JsonObject issueObj = jsonObj.get("issue").getAsJsonObject();
                        if (jsonObj.has("publication")) {
                            issueObj.add("newspaper", jsonObj.get("publication"));
                        }
                        if (issueObj.has("newspaper") && !issueObj.get("newspaper").isJsonNull()) {
                            hasArticle = true;
                        }
                    }

                    if (!hasArticle) {
                        return null;
                    }

                    // Rewrites flat counts into nested objects. For example, {"commentsCount":3}
                    // gains {"comments":{"count":3}}, and an existing "comments" is left alone.
                    if (!jsonObj.has("comments") && jsonObj.has("commentsCount")) {
                        JsonObject comments = new JsonObject();
                        comments.add("count", jsonObj.get("commentsCount"));
                        jsonObj.getAsJsonObject().add("comments", comments);
                    }

                    if (!jsonObj.has("similars") && jsonObj.has("similarArticlesCount")) {
                        JsonObject similars = new JsonObject();
                        similars.add("count", jsonObj.get("similarArticlesCount"));
                        jsonObj.getAsJsonObject().add("similars", similars);
                    }

                    // An article whose title is missing or JSON null yields null.
                    if (!jsonObj.has("title") || jsonObj.get("title").isJsonNull()) {
                        return null;
                    }

                    if (!jsonObj.has("classification") && jsonObj.has("tags")) {
                        JsonObject classification = new JsonObject();
                        classification.add("tags", jsonObj.get("tags"));
                        jsonObj.getAsJsonObject().add("classification", classification);
                    }
                }

                SocialInfo socialInfo = null;

                // Social info is taken from contextMeta first, then from data's "SocialInfo", then
                // from data's "socialInfo". Only the first source present is used.
                if (jsonObj.has("contextMeta") && !jsonObj.get("contextMeta").isJsonNull()) {
                    JsonElement contextMeta = jsonObj.get("contextMeta");
                    String newspaperName = homeFeedSection != null ? homeFeedSection.title : null;
                    JsonObject objContextMeta = contextMeta.getAsJsonObject();
                    JsonElement commentsArray = objContextMeta.get("comments");
                    JsonElement voteObj = objContextMeta.get("vote");
                    // Only the first comment is used. It becomes myComment when its user name
                    // equals the section title, and otherwise randomComment, which includes the
                    // case where there is no section.
                    if (commentsArray != null && !commentsArray.isJsonNull() && commentsArray.getAsJsonArray().size() > 0) {
                        socialInfo = new SocialInfo();
                        Comment comment = new Comment(commentsArray.getAsJsonArray().get(0).getAsJsonObject());
                        if (comment.getUserName().equals(newspaperName)) {
                            socialInfo.myComment = comment;
                        } else {
                            socialInfo.randomComment = comment;
                        }
                    } else if (voteObj != null && voteObj.getAsInt() != 0) {
                        socialInfo = new SocialInfo();
                        socialInfo.voted = true;
                    }
                } else if (dataObj != null && dataObj.has("SocialInfo") && !dataObj.get("SocialInfo").isJsonNull()) {
                    JsonElement socialInfoJson = dataObj.get("SocialInfo");
                    // A parse failure is logged and leaves socialInfo null, so the article is
                    // still returned.
                    try {
                        socialInfo = new SocialInfo(socialInfoJson);
                    } catch (Exception e) {
                        Logger.Tree logger = Logger.tree;
                        logger.tag("SocialInfo Parse");
                        logger.log(e);
                    }
                } else if (dataObj != null && dataObj.has("socialInfo") && !dataObj.get("socialInfo").isJsonNull()) {
                    JsonElement socialInfoJson = dataObj.get("socialInfo");
                    try {
                        socialInfo = new SocialInfo(socialInfoJson);
                    } catch (Exception e) {
                        Logger.Tree logger = Logger.tree;
                        logger.tag("SocialInfo Parse");
                        logger.log(e);
                    }
                }

                Article article = ArticleParser.INSTANCE.parseArticle(dataObj);
                // The "enriches" element is kept unchanged and may be null.
                article.rawJson = enrichesObj;

                if (isItArticle) {
                    // For full articles the body text is read from the payload's "text". That
                    // payload is jsonObj itself unless a "data" or "Data" object was present.
                    String bodyText = dataObj.get("text").getAsString();
                    article.bodyText = bodyText;
                }

                // Offline, a locally stored vote for this article replaces the server's vote. For
                // example, with likes 10, dislikes 2, a server userVote of 1 and a stored vote of
                // -1, the result is setVotes(-1, 9, 3). The cursor is closed on both branches.
                if (!NetworkUtils.isNetworkConnected()) {
                    Service service = app.di2.AppComponent2.getInstance().getServiceManager().getCurrentService();
                    String articleUrl = article.getDisplayName();

                    Cursor c = OfflineCommentStore.query(service, new ArticleVoteAction(articleUrl, 0));
                    if (c != null && c.moveToFirst()) {
                        ArticleVoteAction voteAction = new ArticleVoteAction(c);
                        c.close();

                        int likes = article.likes;
                        int dislikes = article.dislikes;

                        // The server-side vote is removed first so that the stored vote is not
                        // counted on top of it.
                        if (article.userVote == 1) {
                            likes--;
                        }
                        else if (article.userVote == -1) {
                            dislikes--;
                        }

                        // Any stored vote other than 1 is counted as a dislike.
                        if (voteAction.getVote() == 1)
                            likes++;
                        else
                            dislikes++;

                        article.setVotes(voteAction.getVote(), likes, dislikes);
                    } else if (c != null) {
                        c.close();
                    }
                }

                return new ArticleFeedItem(article, socialInfo, homeFeedSection, articleToken);
            }

            case FeedItem.TYPE_AD_BLOCK: {
                return new AdBlockItem(jsonObj);
            }

            // A lowercase "data" pairs with "token" and a capitalized "Data" pairs with "Token".
            // When neither is present, both data and token stay null when they reach normalize and
            // Campaign.
            case FeedItem.TYPE_BOOKMARKS_PRESENTER: {
                String token = null;
                JsonObject data = null;

                JsonElement tokenObj = null;
                if (jsonObj.has("data")) {
                    data = jsonObj.get("data").getAsJsonObject();
                    tokenObj = jsonObj.get("token");
                } else if (jsonObj.has("Data")) {
                    data = jsonObj.get("Data").getAsJsonObject();
                    tokenObj = jsonObj.get("Token");
                }

                if (tokenObj != null && tokenObj.isJsonPrimitive()) {
                    token = tokenObj.getAsString();
                }
                JsonUtils.normalize(data);
                return new TokenFeedItem(new Campaign(data), token);
            }

            // Online, the block is normalized and then its "data" object is looked up. Without one
            // it becomes a TasksFeedItem, and with one it becomes an ArticleItem carrying the "Id"
            // value.
            case 18: {
                if (NetworkUtils.isNetworkConnected()) {
                    JsonUtils.normalize(jsonObj);

                    JsonElement blockTokenObj = jsonObj.get("token");
                    String token = null;
                    if (blockTokenObj != null && blockTokenObj.isJsonPrimitive()) {
                        token = blockTokenObj.getAsString();
                    }

                    JsonObject articleObj = JsonUtils.getJsonObject(jsonObj, "Data".toLowerCase());
                    FeedItem feedItem;
                    if (articleObj == null) {
                        feedItem = new TasksFeedItem(jsonObj);
                    } else {
                        String id = JsonUtils.optString(jsonObj, "Id");
                        feedItem = new ArticleItem(token, articleObj, id);
                    }

                    return feedItem;
                }
                // Without a connection this block is handled like TYPE_TASKS
            }

            case FeedItem.TYPE_TASKS: {
                // Without partner branding this case breaks out to the exception below.
                if (AppComponent2.getInstance().getAppConfiguration().branding.isPartner) {
                    return new TasksFeedItem(jsonObj);
                }

                break;
            }
        }

        // Reached for unknown types, and for types 18 and 26 when the branding is not a partner.
        throw new RuntimeException("Not supported block: " + jsonObj.toString());
    }
}
