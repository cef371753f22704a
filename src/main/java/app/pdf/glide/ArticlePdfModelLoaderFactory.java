/*
 * Plugs article-image rendering into Glide. build() returns a loader that accepts every
 * ArticlePdfModel, keys the data by its ArticleImage and gives a Fetcher the target width. The
 * Fetcher renders in loadData, opens the rendered file as a stream and closes it in cleanup.
 */
package app.pdf.glide;

import androidx.annotation.NonNull;

import com.bumptech.glide.Priority;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.Options;
import com.bumptech.glide.load.data.DataFetcher;
import com.bumptech.glide.load.model.ModelLoader;
import com.bumptech.glide.load.model.ModelLoaderFactory;
import com.bumptech.glide.load.model.MultiModelLoaderFactory;
import com.bumptech.glide.signature.ObjectKey;

import images.ArticleImages;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Builds the stateless loader of an ArticlePdfModel: the article image rendered from its issue's
 * local PDF (images.ArticleImages) at the requested width, twice its rect's width when none is.
 */
public final class ArticlePdfModelLoaderFactory implements ModelLoaderFactory<ArticlePdfModel, InputStream> {

    @NonNull
    @Override
    public ModelLoader<ArticlePdfModel, InputStream> build(@NonNull MultiModelLoaderFactory multiFactory) {
        return new ModelLoader<ArticlePdfModel, InputStream>() {
            @Override
            public LoadData<InputStream> buildLoadData(@NonNull ArticlePdfModel model, int width, int height, @NonNull Options options) {
                // A width of 0 or less, such as Glide's negative SIZE_ORIGINAL, falls back to
                // twice the rect width, so a rect 300 wide renders at 600.
                return new LoadData<>(new ObjectKey(model.articleImage), new Fetcher(model, width > 0 ? width : model.articleImage.rect.width * 2));
            }

            @Override
            public boolean handles(@NonNull ArticlePdfModel model) {
                return true;
            }
        };
    }

    @Override
    public void teardown() {
    }

    static final class Fetcher implements DataFetcher<InputStream> {
        final ArticlePdfModel model;
        final int width;
        /**
         * The stream is kept so that cleanup() can close it after Glide has finished with the
         * data.
         */
        InputStream stream;

        Fetcher(ArticlePdfModel model, int width) {
            this.model = model;
            this.width = width;
        }

        @Override
        public void loadData(@NonNull Priority priority, @NonNull DataCallback<? super InputStream> callback) {
            // Rendering runs on whatever thread Glide calls loadData on; a null file is turned
            // into an IOException and reported through onLoadFailed.
            File file = ArticleImages.render(model.articleImage, width, true);
            try {
                if (file == null) throw new IOException("PDF Rendering failed");
                // The stream is assigned before onDataReady runs, so cleanup can close it even if
                // decoding fails.
                callback.onDataReady(stream = new FileInputStream(file));
            } catch (IOException e) {
                callback.onLoadFailed(e);
            }
        }

        @Override
        public void cleanup() {
            try {
                if (stream != null) stream.close();
            } catch (IOException ignored) {
            }
        }

        /**
         * cancel() does nothing, so a cancelled load still renders; Glide's later cleanup call
         * still closes the stream.
         */
        @Override
        public void cancel() {
        }

        @NonNull
        @Override
        public Class<InputStream> getDataClass() {
            return InputStream.class;
        }

        @NonNull
        @Override
        public DataSource getDataSource() {
            // LOCAL tells Glide the bytes came from the device, which Glide's disk-cache strategy
            // takes into account.
            return DataSource.LOCAL;
        }
    }
}
