/*
 * Comment-attachment variant of the image grid. Before the shared row layout runs, it checks
 * whether the first image is a preview of a video attachment. While that holds, every thumbnail,
 * not only the video's, is wrapped in an inflated video-attachment layout before it is added to
 * its row.
 */
package com.evsanor.pressreader.android.reading.simple;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.evsanor.gazette.android.R;

import app.article5.ArticleImage;

import app.model.PreviewAttachment;
import app.model.VideoAttachment;

import pdf.PdfDocumentController;

import java.util.List;

public class CommentsImages extends ArticleImages {

    public CommentsImages(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public final void addImageView(ViewGroup parent, View v, LayoutParams params) {
        if (hasVideoAttachment) {
            // Inflated without a parent, so the row's LayoutParams passed in apply to the wrapper;
            // the thumbnail goes at child index 0.
            ViewGroup newV = (ViewGroup) LayoutInflater.from(parent.getContext()).inflate(R.layout.comment_video_attachment, null);
            newV.addView(v, 0);

            super.addImageView(parent, newV, params);
        } else {
            super.addImageView(parent, v, params);
        }
    }

    public boolean hasVideoAttachment;

    @Override
    public final void layoutImages(List<ArticleImage> images, ArticleImage leadImage, PdfDocumentController pdfController, int columnWidth) {
        // The flag is recomputed on every layout, so a reused view only wraps while the current
        // first attachment is a video.
        hasVideoAttachment = images.size() > 0
                && images.get(0) instanceof PreviewAttachment
                && ((PreviewAttachment) images.get(0)).getAttachment() instanceof VideoAttachment;
        // The check above reads the list before the base class removes the lead image, so the lead
        // image can be the first item tested.
        super.layoutImages(images, leadImage, pdfController, columnWidth);
    }
}
