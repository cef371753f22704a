/*
 * Gson data object holding a rectangle's x, y, width and height as doubles, read from the JSON
 * keys of the same names. toArea copies all four values, unchanged and in the same order, into a
 * FeaturedContent area.
 */
package com.evsanor.pressreader.android.publications.featured.data.model;

import com.google.gson.annotations.SerializedName;

import org.jetbrains.annotations.NotNull;

public final class FeaturedDocumentFormatPageElementAreaDto {
    @SerializedName("x")
    private final double x;
    @SerializedName("y")
    private final double y;
    @SerializedName("width")
    private final double width;
    @SerializedName("height")
    private final double height;

    public FeaturedDocumentFormatPageElementAreaDto(double x, double y, double width, double height) {
        this.x = x;
        this.y = y;
        this.width = width;
        this.height = height;
    }

    @NotNull
    public final FeaturedContent.Document2.Format2.Area toArea() {
        return new FeaturedContent.Document2.Format2.Area(x, y, width, height);
    }

}
