/*
 * Parses attachment JSON into Artifact objects. fromJson accepts PascalCase or camelCase keys and
 * creates a VideoAttachment when video metadata is present or a plain Artifact when it is not. It
 * then fills the shared id and preview fields and hands the metadata to applyMeta. The two
 * JsonObject constructors read only the id and file fields.
 */
package app.model;

import android.net.Uri;

import com.google.gson.JsonObject;

import app.di2.AppComponent2;
import display.DisplayUtils;
import json.JsonUtils;

/**
 * Artifact model class.
 */
public class Artifact {

    /**
     * Evaluated once when the class first loads, so AppComponent2.getInstance().appContext must
     * already be available by then.
     */
    public static final int SCREEN_WIDTH = DisplayUtils.getScreenSize(AppComponent2.getInstance().appContext.getApplicationContext()).x;

    @SuppressWarnings("WeakerAccess")
    public long artifactId;
    public String fileId, previewUrl;
    public int previewWidth, previewHeight;

    public Artifact() {
    }

    /**
     * Returns null when the object has neither ArtifactId nor artifactId.
     */
    public static Artifact fromJson(JsonObject artifactJson) {
        boolean hasMeta = false;
        JsonObject metaJson = null;
        Artifact artifact = null;
        if (artifactJson.has("ArtifactId")) {

            metaJson = JsonUtils.getObject(artifactJson, "VideoMeta");
            hasMeta = metaJson != null;
            // The presence of VideoMeta alone decides the subclass.
            if (hasMeta) {
                artifact = new VideoAttachment();
            } else {
                artifact = new Artifact();
            }
            artifact.fileId = JsonUtils.optString(artifactJson, "ObjectId");
            artifact.artifactId = JsonUtils.getLong(artifactJson, "ArtifactId");
            artifact.previewUrl = JsonUtils.optString(artifactJson, "PreviewUrl");
            JsonObject previewMetaJson = JsonUtils.getObject(artifactJson, "PreviewMeta");
            // Preview size stays 0 when PreviewMeta is absent, and either dimension defaults to 0
            // when it is missing.
            if (previewMetaJson != null) {
                artifact.previewWidth = JsonUtils.getInt(previewMetaJson, "Width", 0);
                artifact.previewHeight = JsonUtils.getInt(previewMetaJson, "Height", 0);
            }
        } else if (artifactJson.has("artifactId")) {

            metaJson = JsonUtils.getObject(artifactJson, "videoMeta");
            hasMeta = metaJson != null;
            if (hasMeta) {
                artifact = new VideoAttachment();
            } else {
                artifact = new Artifact();
            }
            artifact.fileId = JsonUtils.optString(artifactJson, "objectId");
            artifact.artifactId = JsonUtils.getLong(artifactJson, "artifactId");
            artifact.previewUrl = JsonUtils.optString(artifactJson, "previewUrl");
            JsonObject previewMetaJson = JsonUtils.getObject(artifactJson, "previewMeta");
            if (previewMetaJson != null) {
                artifact.previewWidth = JsonUtils.getInt(previewMetaJson, "width", 0);
                artifact.previewHeight = JsonUtils.getInt(previewMetaJson, "height", 0);
            }
        }
        // applyMeta runs last, after the common fields are set; hasMeta is true only when an
        // instance was created, so artifact is non-null here.
        if (hasMeta) {
            artifact.applyMeta(metaJson);
        }
        return artifact;
    }

    /**
     * Does nothing in this class; fromJson calls it only for artifacts built with video metadata.
     */
    public void applyMeta(JsonObject artifactJson) {

    }

    @SuppressWarnings("unused")
    public Artifact(JsonObject artifactJson, Uri uri) {
        // An object with neither casing of the id key leaves every field at its default.
        if (artifactJson.has("ArtifactId")) {
            artifactId = artifactJson.get("ArtifactId").getAsLong();
            fileId = artifactJson.get("FileId").getAsString();
            artifactJson.get("Uri").getAsString();
        } else if (artifactJson.has("artifactId")) {
            artifactId = artifactJson.get("artifactId").getAsLong();
            fileId = artifactJson.get("fileId").getAsString();
            artifactJson.get("uri").getAsString();
        }
    }

    public Artifact(JsonObject artifactJson) {
        if (artifactJson.has("ArtifactId")) {
            artifactId = artifactJson.get("ArtifactId").getAsLong();
            fileId = artifactJson.get("FileId").getAsString();
            artifactJson.get("Uri").getAsString();
        } else if (artifactJson.has("artifactId")) {
            artifactId = artifactJson.get("artifactId").getAsLong();
            fileId = artifactJson.get("fileId").getAsString();
            artifactJson.get("uri").getAsString();
        }
    }
}
