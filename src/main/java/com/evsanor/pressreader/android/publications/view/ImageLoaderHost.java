/*
 * Holds the callbacks and a shared CompositeDisposable for image loading. loadImage hands a Bitmap
 * to the given consumer function, and onItemSelected reports the Interest the user picked.
 */
package com.evsanor.pressreader.android.publications.view;

import android.graphics.Bitmap;

import io.reactivex.disposables.CompositeDisposable;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import org.jetbrains.annotations.NotNull;

import app.publication.Interest;

public final class ImageLoaderHost {

    public ImageLoaderCallbacks callbacks;
    @NotNull
    public CompositeDisposable disposables = new CompositeDisposable();

    public interface ImageLoaderCallbacks {

        void loadImage(@NotNull String itemImage, int defaultRes, @NotNull Function1<? super Bitmap, Unit> consumer);

        void onItemSelected(@NotNull Interest interest);
    }
}
