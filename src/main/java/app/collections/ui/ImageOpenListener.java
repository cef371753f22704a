/*
 * Handles clicks on comment video previews by opening the video's URL with an ACTION_VIEW intent.
 * The clicked item must be a PreviewAttachment wrapping a VideoAttachment, or the casts throw. The
 * Source.Listener callback onResult does nothing.
 */
package app.collections.ui;

import android.content.Intent;
import android.net.Uri;

import app.article5.ArticleImage;
import util.callback.Getter;
import util.callback.Source;
import app.di2.AppComponent2;
import app.model.PreviewAttachment;
import app.model.VideoAttachment;

import com.evsanor.pressreader.android.reading.simple.ArticleImages;

public final class ImageOpenListener implements ArticleImages.OnImageClickListener, Source.Listener
{
    public final static ImageOpenListener INSTANCE;
    public final static ImageOpenListener INSTANCE2;
    
    @Override
    public void onImageClick(final ArticleImage articleImage) {

        final VideoAttachment videoAttachment = (VideoAttachment) ((PreviewAttachment) articleImage).getAttachment();

        final AppComponent2 appComponent = AppComponent2.getInstance();
        // Started from the application context, which is not an Activity, so
        // FLAG_ACTIVITY_NEW_TASK is required.
        appComponent.appContext.startActivity(
                new Intent(Intent.ACTION_VIEW, Uri.parse(videoAttachment.getVideoUrl()))
                   .setFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        );
    }

    @Override
    public void onResult(Getter getter){}
    
    static {
        INSTANCE = new ImageOpenListener();
        INSTANCE2 = new ImageOpenListener();
    }
}
