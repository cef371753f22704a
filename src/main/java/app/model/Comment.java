/*
 * Represents one comment, parsed from a post JSON object or created as a local draft from a
 * pending submit action. Parsing sorts each artifact into videos or attachments, turns inline img
 * tags in the text into attachment artifacts, and strips those tags. Replies form a tree through
 * addReply, which sets each reply's parent link. ArticleComments.load builds that tree from postId
 * and parentPostId.
 */
package app.model;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.evsanor.pressreader.android.core.Service;
import com.evsanor.pressreader.android.view.model.UserInfo;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import app.downloads.ArticleImages2;
import app.model2.SubmitCommentAction;
import json.JsonUtils;
import profile.ContentFlags;

/**
 * Comment model class.
 */
public final class Comment {
    /**
     * The lookbehind matches the src value that follows <img src=" up to the next quote, so only
     * tags written in exactly that form are picked up.
     */
    public static final Pattern IMG_SRC_PATTERN = Pattern.compile("(?<=<img src=\")[^\"]*");

    public long timestamp;
    public int currentVote;
    public String text;
    public int hateItVotes;
    public int likeItVotes;
    /**
     * Boxed Long, so it stays null for parsed comments and is set only for drafts.
     */
    public Long commentId;

    public LinkedList<Artifact> videos;

    public ArrayList<Artifact> artifacts;
    public LinkedList<Artifact> attachments;

    public Comment parent;
    public ArrayList<Comment> replies;

    public ContentFlags profile;
    public String postId;
    public String parentPostId;
    public long userAccountNumber;

    /**
     * For a deleted post the constructor returns early, leaving postId, text and all other fields
     * unset.
     */
    public boolean deleted;

    public String commentKey;

    public Comment() {
    }

    /**
     * Creates a comment from a pending submit action.
     *
     * @param service      Service.
     * @param pending      Pending comment.
     * @return New instance.
     */
    @SuppressWarnings("SameParameterValue")
    public static Comment createDraft(Service service, SubmitCommentAction pending) {
        Comment comment = new Comment();
        // The pending action's timestamp becomes the comment id.
        comment.commentId = pending.timestamp;
        comment.text = JsonUtils.getStringOrDefault(pending.payload, "text", "");
        comment.parentPostId = JsonUtils.getStringOrDefault(pending.payload, "parent_comment_id", "");
        UserInfo userInfo = service.userInfo;
        // Without user info, the name falls back to service.getEffectiveUrl().
        String name = userInfo != null ? userInfo.nickname : service.getEffectiveUrl();
        comment.profile = new ContentFlags(name, service.cachedUrl);
        // Copies service.lastSyncTime, the same value ArticleComments.load compares with
        // userAccountNumber to find the current user's name.
        comment.userAccountNumber = service.lastSyncTime;
        // Set to -1, not to a real post time.
        comment.timestamp = -1;
        return comment;
    }

    /**
     * Creates the reply list on first use and points the reply back at this comment, so parent and
     * replies stay consistent.
     */
    @SuppressWarnings("WeakerAccess")
    public final void addReply(Comment reply) {
        if (replies == null) {
            replies = new ArrayList<>();
        }
        reply.parent = this;
        replies.add(reply);
    }

    @SuppressWarnings("WeakerAccess")
    public final void addAttachment(Artifact attachment) {
        // Created lazily, so attachments is null when the comment has none.
        if (attachments == null) {
            attachments = new LinkedList<>();
        }
        attachments.add(attachment);
    }

    @SuppressWarnings("UnnecessaryBoxing")
    public Comment(JsonObject commentJson) {
        // PascalCase keys are tried first, then camelCase; JSON with neither leaves every field at
        // its default and deleted false.
        if (commentJson.has("PostId")) {
            deleted = commentJson.get("IsDeleted").getAsBoolean();
            if (deleted) {
                return;
            }
            postId = commentJson.get("PostId").getAsString();
            parentPostId = commentJson.get("ParentPostId").getAsString();
            text = commentJson.get("RawText").getAsString();
            // A JSON null comment key or vote becomes null or 0.
            commentKey = commentJson.get("CommentKey").isJsonNull() ? null : commentJson.get("CommentKey").getAsString();
            userAccountNumber = commentJson.get("UserAccountNumber").getAsLong();
            profile = new ContentFlags(commentJson.get("UserProfile"));
            timestamp = commentJson.get("PostTimeStamp").getAsLong();
            likeItVotes = commentJson.get("LikeItVotes").getAsInt();
            hateItVotes = commentJson.get("HateItVotes").getAsInt();
            currentVote = commentJson.get("CurrentVote").isJsonNull() ? 0 : commentJson.get("CurrentVote").getAsInt();
            // Every artifact goes into artifacts; VideoAttachment instances also go into videos,
            // and all others into attachments.
            if (commentJson.has("Artifacts") && commentJson.get("Artifacts").isJsonArray()) {
                JsonArray artifactsJson = commentJson.get("Artifacts").getAsJsonArray();
                int artifactCount = artifactsJson.size();
                if (artifactCount > 0) {
                    artifacts = new ArrayList<>(artifactCount);
                    for (int i = 0; i < artifactCount; i++) {
                        Artifact artifact = Artifact.fromJson(artifactsJson.get(i).getAsJsonObject());
                        artifacts.add(artifact);
                        if (artifact instanceof VideoAttachment) {
                            if (videos == null) {
                                videos = new LinkedList<>();
                            }
                            videos.add(artifact);
                        }
                        else {
                            addAttachment(artifact);
                        }
                    }
                }
            }
        } else if (commentJson.has("postId")) {
            deleted = commentJson.get("isDeleted").getAsBoolean();
            if (deleted) {
                return;
            }
            postId = commentJson.get("postId").getAsString();
            parentPostId = commentJson.get("parentPostId").getAsString();
            text = commentJson.get("rawText").getAsString();
            commentKey = commentJson.get("commentKey").isJsonNull() ? null : commentJson.get("commentKey").getAsString();
            userAccountNumber = commentJson.get("userAccountNumber").getAsLong();
            profile = new ContentFlags(commentJson.get("userProfile"));
            timestamp = commentJson.get("postTimeStamp").getAsLong();
            likeItVotes = commentJson.get("likeItVotes").getAsInt();
            hateItVotes = commentJson.get("hateItVotes").getAsInt();
            currentVote = commentJson.get("currentVote").isJsonNull() ? 0 : commentJson.get("currentVote").getAsInt();
            if (commentJson.has("artifacts") && commentJson.get("artifacts").isJsonArray()) {
                JsonArray artifactsJson = commentJson.get("artifacts").getAsJsonArray();
                int artifactCount = artifactsJson.size();
                if (artifactCount > 0) {
                    artifacts = new ArrayList<>(artifactCount);
                    for (int i = 0; i < artifactCount; i++) {
                        Artifact artifact = Artifact.fromJson(artifactsJson.get(i).getAsJsonObject());
                        artifacts.add(artifact);
                        if (artifact instanceof VideoAttachment) {
                            if (videos == null) {
                                videos = new LinkedList<>();
                            }
                            videos.add(artifact);
                        } else {
                            addAttachment(artifact);
                        }
                    }
                }
            }
        }

        // Inline images in the text become attachments and are stripped from the text.
        if (!deleted && text != null && text.contains("<img")) {
            // Example: the text Hi <img src="a.png"> there adds an artifact with preview URL a.png
            // and becomes Hi  there.
            Matcher matcher = IMG_SRC_PATTERN.matcher(text);
            if (artifacts == null) {
                artifacts = new ArrayList<>();
            }
            while (matcher.find()) {
                String imageUrl = matcher.group();
                Artifact artifact = new Artifact();
                artifact.previewUrl = imageUrl;
                // Each image is fetched through ArticleImages2.downloadImage and decoded only to
                // read its pixel width and height.
                File imageFile = ArticleImages2.downloadImage(new PreviewAttachment(imageUrl), 0, false);
                Bitmap bitmap = BitmapFactory.decodeFile(imageFile.getAbsolutePath());
                artifact.previewWidth = bitmap.getWidth();
                artifact.previewHeight = bitmap.getHeight();
                artifacts.add(artifact);
                // Inline images land in both artifacts and attachments, never in videos.
                addAttachment(artifact);
            }
            // The regex strips every <img ...> tag, including any that the src pattern did not
            // match.
            text = text.replaceAll("<img.+?>", "");
        }
    }

    public final String getUserName() {
        // Returns an empty string when no profile was parsed, as for deleted posts.
        return profile != null ? profile.nickname : "";
    }
}
