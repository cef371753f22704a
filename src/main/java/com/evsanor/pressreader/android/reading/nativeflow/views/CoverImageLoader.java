/*
 * Builds the image request for an issue's cover thumbnail, handing the inherited loadWithWidth a
 * fixed width of 80 dp converted to pixels for the given view.
 */
package com.evsanor.pressreader.android.reading.nativeflow.views;

import android.view.View;

import com.bumptech.glide.RequestBuilder;
import com.evsanor.pressreader.android.core.catalog.Issue;

import app.render.DimensionUtils;
import app.render.IssueThumbnailParams;

public final class CoverImageLoader extends IssueThumbnailParams {

    public CoverImageLoader(Issue issue) {
        super(issue);
    }

    @Override
    public final RequestBuilder buildRequest(View view) {
        return loadWithWidth(view, DimensionUtils.dpToPx(80));
    }
}
