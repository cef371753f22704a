/*
 * Gson model of a masthead's size and image ids, with a loader that turns an image id into a URL.
 * loadImage waits for the first value of the app configuration subject and maps it through
 * ThumbnailUrlBuilder.
 */
package com.evsanor.pressreader.android.core.catalog;

import com.google.gson.annotations.SerializedName;

import app.model.AppConfig;

import io.reactivex.Single;

import java.util.Objects;

import io.reactivex.internal.operators.single.SingleMap;

import app.catalog.ThumbnailUrlBuilder;


import io.reactivex.subjects.BehaviorSubject;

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
       public static Single<String> loadImage(final String imageId, final int imageMaxWidth)
       {
           // Throws NullPointerException before anything is built if no configuration subject
           // exists; firstOrError fails the Single if the subject completes empty.
           BehaviorSubject configSubject = AppConfig.getConfigSubject();
           Objects.requireNonNull(configSubject);
           Single configSource = configSubject.firstOrError();
           ThumbnailUrlBuilder urlBuilder = new ThumbnailUrlBuilder(imageId, imageMaxWidth);
           // Maps the current configuration to the masthead image URL
           return new SingleMap<>(configSource, urlBuilder);
       }
    }


}
