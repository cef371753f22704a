package com.evsanor.pressreader.android.core.catalog;

import com.google.gson.annotations.SerializedName;

import app.model.AppConfig;

import iu.h_2;

import java.util.Objects;

import ju.s_2;

import app.catalog.ThumbnailUrlBuilder;

import wt.u_2;

import tu.a_2;

public class MastheadInfo
{
    @SerializedName("width")
    public int width;

    @SerializedName("height")
    public int height;

    @SerializedName("colorImageId")
    public String colorImageId;

    @SerializedName("whiteImageId")
    public String whiteImageId;

    public static final class MastheadImageLoader
    {
       /**
        * Returns a source that rebuilds the masthead URL from each emitted configuration for the
        * given image id and maximum width.
        */
       public static u_2<String> loadImage(final String imageId, final int imageMaxWidth)
       {
           a_2 configSubject = AppConfig.getConfigSubject();
           // Fails fast with NullPointerException when no configuration subject exists, before any
           // source is built.
           Objects.requireNonNull(configSubject);
           h_2 configSource = new h_2<>(configSubject);
           ThumbnailUrlBuilder urlBuilder = new ThumbnailUrlBuilder(imageId, imageMaxWidth);
           // Maps the current configuration to the masthead image URL
           return new s_2<>(configSource, urlBuilder);
       }
    }


}
