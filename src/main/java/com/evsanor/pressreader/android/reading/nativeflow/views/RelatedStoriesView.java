/*
 * Fills a horizontal list with one inflated tile per related article, showing an image from the
 * first region, a title, a description trimmed to the lines left over, and status and time taken
 * from the issue or from the article source. The view hides itself and stops when the list is null
 * or empty. Tile width is derived from maxWidth less this view's LinearLayout margins, so its
 * layout params must be LinearLayout.LayoutParams. The tile click goes through the overridable
 * bindStoryClick, and the context menu gets a RelatedStoryClickListener.
 */
package com.evsanor.pressreader.android.reading.nativeflow.views;

import com.bumptech.glide.request.RequestOptions;

import android.content.Context;
import android.text.Layout;
import android.text.StaticLayout;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Space;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.bumptech.glide.Glide;
import com.evsanor.gazette.android.R;

import app.di2.AppComponent2;

import java.util.List;

import display.DisplayUtils;

import app.articlepreview.ArticleBinder;

import app.image.TopCropInsideTransformation;

import app.reading.widgets.RelatedStoryClickListener;

import app.article5.Article;

public class RelatedStoriesView extends FrameLayout {
    public static final int INITIAL_FLAG = 0;

    public LinearLayout storiesList;

    public RelatedStoriesView(@NonNull Context context)
    {
        super(context);

        initViews();
    }

    public RelatedStoriesView(@NonNull Context context, AttributeSet attrs)
    {
        super(context, attrs);

        initViews();
    }

    public RelatedStoriesView(@NonNull Context context, AttributeSet attrs, int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);

        initViews();
    }

    public final void initViews() {
        LayoutInflater.from(getContext()).inflate(R.layout.article_homefeed_related_stories_view, this);

        storiesList = findViewById(R.id.related_stories_list);
    }

    public void bindStories(List<Article> stories, int maxWidth, OnStoryClickListener storyClickListener) {
        boolean showStories = stories != null && stories.size() > 0;

        // Visibility is set before the early return, so an empty list hides the view and leaves
        // the earlier tiles in place.
        setVisibility(showStories ? VISIBLE : GONE);

        if (!showStories) {
            return;
        }

        storiesList.removeAllViews();

        LayoutInflater inflater = LayoutInflater.from(storiesList.getContext());

        LinearLayout.LayoutParams listLayoutParams = (LinearLayout.LayoutParams) getLayoutParams();

        int spaceBetweenTile = getResources().getDimensionPixelOffset(R.dimen.feed_related_spacing);

        int listWidth = maxWidth - listLayoutParams.leftMargin - listLayoutParams.rightMargin;
        // With listWidth 1000 and spacing 20: two or fewer stories give (1000-60) x 0.5 = 470
        // each; on a tablet, more stories give 940 x 0.4 = 376; on a phone, 1000 x 0.6 - 20 = 580,
        // so the list is wider than the screen and scrolls. Negative results are clamped to 0.
        int tileWidth = stories.size() <= 2
                ? (int) ((listWidth - 3 * spaceBetweenTile) * 0.5)
                : (DisplayUtils.isTablet()
                ? (int) ((listWidth - 3 * spaceBetweenTile) * 0.4)
                : (int) (listWidth * 0.6) - spaceBetweenTile);

        tileWidth = Math.max(0, tileWidth);

        int storyIndex = INITIAL_FLAG;
        for (final Article story : stories)
        {

            View storyView = inflater.inflate(R.layout.article_homefeed_related_story, null);

            TextView title = storyView.findViewById(R.id.related_title);
            TextView description = storyView.findViewById(R.id.related_description);
            TextView status = storyView.findViewById(R.id.related_status);
            TextView time = storyView.findViewById(R.id.related_time);
            Space space = storyView.findViewById(R.id.space);
            View contextMenu = storyView.findViewById(R.id.related_contextMenu);

            ImageView image = storyView.findViewById(com.appsflyer.R.id.image);
            if (image != null)
            {
                // Overwrites story.layout with the first region on every bind; with no regions,
                // any existing layout is kept.
                if (!story.getRegions().isEmpty()) {
                    story.layout = story.getRegions().get(0);
                }

                if (story.layout != null)
                {
                    image.setImageDrawable(null);
                    // The main request comes from createPageLoader and the thumbnail request from
                    // createLoader, both with TopCropInsideTransformation; the main image
                    // cross-fades in over the thumbnail.
                    Glide.with(image)
                            .load(app.glide.PageLoaderFactory.createPageLoader(null, story.layout, 800))
                            .apply(RequestOptions.bitmapTransform(new TopCropInsideTransformation()))
                            .transition(com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions.withCrossFade())
                            .thumbnail(Glide.with(image)
                                    .load(app.glide.PageLoaderFactory.createLoader(null, story.layout))
                                    .apply(RequestOptions.bitmapTransform(new TopCropInsideTransformation())))
                            .into(image);
                }
            }

            app.reading.widgets.TextScaler.INSTANCE.applySubtitleStyle(title);

            if (description != null) {
                // The description size is the shared scaled size plus 16, in sp.
                description.setTextSize(TypedValue.COMPLEX_UNIT_SP, app.reading.widgets.TextScaler.INSTANCE.getScaledSize() + 16);

                if (!AppComponent2.getInstance().getAppConfiguration().reading.useDefaultFont) {
                    description.setTypeface(androidx.core.content.res.ResourcesCompat.getFont(description.getContext(), R.font.merriweather));
                }
            }
            app.reading.widgets.TextScaler.INSTANCE.applyCompactStyle(time);

            title.setText(story.getTitle(true) != null ? story.getTitle(true).text : "");
            // Status and time come from the issue if there is one, otherwise from the article
            // source, and otherwise they are cleared.
            if (story.issue != null) {
                if (status != null) {
                    ArticleBinder.INSTANCE.bindIssueStatus(story.issue, status, false);
                }
                if (time != null) {
                    time.setText(ArticleBinder.INSTANCE.formatIssueTime(getContext(), story.issue));
                }
            } else if (story.articleSource != null) {
                if (status != null) {
                    status.setText(story.articleSource.getCreatorName());
                }
                if (time != null) {
                    time.setText(ArticleBinder.INSTANCE.formatSourceTime(getContext(), story.articleSource.getCreated()));
                }
            } else {
                if (status != null) {
                    status.setText(null);
                }
                time.setText(null);
            }

            // Measures the title at tile width with the title's own paint to count its lines; the
            // title and description share a budget of 4 lines. A one-line title leaves 3 lines for
            // the description, and 4 or more title lines hide it and show the spacer instead.
            StaticLayout staticLayout = new StaticLayout(story.getTitle(true) != null ? story.getTitle(true).text : "",
                    title.getPaint(), tileWidth, Layout.Alignment.ALIGN_NORMAL, 1f, 1f, true);
            int lines = staticLayout.getLineCount();
            int descriptionLines = 4 - lines;

            description.setVisibility(descriptionLines > 0 ? VISIBLE : GONE);
            space.setVisibility(descriptionLines > 0 ? GONE : VISIBLE);
            if (descriptionLines > 0) {
                description.setMaxLines(descriptionLines);
                description.setText(story.getBodyText());
            }

            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(tileWidth, LinearLayout.LayoutParams.MATCH_PARENT);
            // Every tile except the last gets the gap on its right.
            if (storyIndex < (stories.size() - 1)) {
                layoutParams.rightMargin = spaceBetweenTile;
            }

            title.requestLayout();
            // Offsets each tile by a few pixels that shrink along the list: with 3 stories, the
            // offsets are 3, 2 and 1 px.
            storyView.setTranslationX(stories.size() - storyIndex);

            storiesList.addView(storyView, layoutParams);
            ++storyIndex;

            if (contextMenu != null) {
                contextMenu.setOnClickListener(new RelatedStoryClickListener(storyClickListener, story));
            }
            // Called after the tile is added, so subclasses can bind differently or not at all.
            bindStoryClick(storyClickListener, story, storyView);
        }
    }

    /**
     * By default the whole tile opens the story through a StoryClickHandler.
     */
    public void bindStoryClick(OnStoryClickListener storyClickListener, final Article story, View storyView) {
        storyView.setOnClickListener(new StoryClickHandler(storyClickListener, story));
    }

    public interface OnStoryClickListener {

        void onStoryClick(Article story);

        void onStoryContextClick(Article story, View view);
    }
}
