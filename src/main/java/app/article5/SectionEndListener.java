package app.article5;

import android.sax.EndElementListener;

import java.util.ArrayList;

/**
 * On the end of an image section, finishes the factory's current image. The collected title text
 * becomes its url and the caption text becomes its caption, and the image is appended to regions.
 */
public final class SectionEndListener implements EndElementListener {

    private final ArticleImage.ArticleImageFactory holder;

    public SectionEndListener(ArticleImage.ArticleImageFactory holder) {
        this.holder = holder;
    }

    @Override
    public final void end() {
        this.holder.image.url = (this.holder.titleText.getText());
        this.holder.image.caption = (this.holder.captionText.getText());
        // The regions list is created on first use.
        if (this.holder.regions == null) {
            this.holder.regions = new ArrayList();
        }

        this.holder.regions.add(this.holder.image);
        // Clearing both texts keeps one section's text from carrying over into the next.
        this.holder.titleText.text = null;
        this.holder.captionText.text = null;
    }
}
