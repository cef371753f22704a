/*
 * Builds the comment thread for one article from a JSON response. load reads the article header
 * and vote counts, parses each post into a Comment, links replies to their parents through
 * commentsById, and then flattens the tree into the comments list in depth-first order. load must
 * run before getCommentCount or flatten, because comments is null until load creates it. Posts
 * that fail to parse are logged and skipped.
 */
package app.model;

import android.text.TextUtils;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.evsanor.pressreader.android.core.Service;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;

import util.DateFormats;
import json.JsonUtils;
import logging.Logger;

/**
 * Article comments model class.
 */
public final class ArticleComments {
    public String articleId;
    public String issueId;
    public String articleTitle;
    public LinkedHashMap<String, Comment> commentsById;
    public String currentUserName;
    public int postsCount;

    public int likeItVotes;
    public int hateItVotes;
    public int currentVote;

    public Service service;
    public ArrayList<Comment> comments;

    public ArticleComments() {
    }

    /**
     * Appends the comment and then recurses into its replies, so each parent directly precedes its
     * whole subtree.
     */
    @SuppressWarnings("SameParameterValue")
    public final void flatten(Comment comment) {
        comments.add(comment);
        if (comment.replies != null && comment.replies.size() > 0) {
            for (Comment replyComment : comment.replies) {
                flatten(replyComment);
            }
        }
    }

    public final void load(Service service, JsonObject commentsJson) {
        this.service = service;
        // Accepts both a wrapped response and the bare comments object.
        if(commentsJson.has("comments")) {
            commentsJson = commentsJson.get("comments").getAsJsonObject();
        }
        SimpleDateFormat dateFormat = DateFormats.dateFormat;
        // Values set before load are kept; only empty ones are filled from JSON.
        if (TextUtils.isEmpty(articleId))
            articleId = commentsJson.get("ArticleId").getAsString();

        if (TextUtils.isEmpty(articleTitle))
            articleTitle = commentsJson.get("ArticleTitle").getAsString();

        if (TextUtils.isEmpty(issueId)) {
            issueId = JsonUtils.getStringOrDefault(commentsJson, "IssueId", null);
        }

        likeItVotes = commentsJson.get("LikeItVotes").getAsInt();
        hateItVotes = commentsJson.get("HateItVotes").getAsInt();
        // A JSON null vote reads as 0.
        currentVote = commentsJson.get("CurrentArticleVote").isJsonNull() ? 0 : commentsJson.get("CurrentArticleVote").getAsInt();
        postsCount = commentsJson.get("PostsCount").getAsInt();

        JsonArray posts = commentsJson.get("Posts").getAsJsonArray();
        commentsById = new LinkedHashMap<>(posts.size());
        for (int i = 0; i < posts.size(); i++) {
            JsonObject commentJson = posts.get(i).getAsJsonObject();
            try {
                Comment comment = new Comment(commentJson);
                commentsById.put(comment.postId, comment);
                String parentId = comment.parentPostId;
                // A reply is linked only when its parent appeared earlier in Posts; otherwise it
                // stays a top-level entry. An empty or "0" parent id marks a top-level post.
                if (!TextUtils.isEmpty(parentId) && !"0".equals(parentId) && commentsById.containsKey(parentId)) {
                    commentsById.get(parentId).addReply(comment);
                }
                // The first post whose account number equals service.lastSyncTime sets
                // currentUserName, which is empty if that post has no profile.
                if (currentUserName == null && service.lastSyncTime == comment.userAccountNumber) {
                    currentUserName = comment.profile != null ? comment.profile.nickname : "";
                }
            } catch (Throwable t) {
                Logger.error(t);
            }
        }

        comments = new ArrayList<>(commentsById.size());
        Collection<Comment> commentList = commentsById.values();
        for (Comment comment : commentList) {
            // Replies were already added along with their parent, so this skips them. Example: A,
            // then B replying to A, then C replying to B gives [A, B, C].
            if (!comments.contains(comment)) {
                flatten(comment);
            }
        }
    }

    /**
     * @return Number of article comments, replies included.
     */
    public final int getCommentCount() {
        return comments.size();
    }
}
