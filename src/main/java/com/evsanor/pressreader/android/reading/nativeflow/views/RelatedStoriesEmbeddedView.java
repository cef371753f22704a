/*
 * The embedded variant of the related-stories strip, which handles story taps itself instead of
 * giving each tile a click listener. bindStories keeps the story list and listener so the touch
 * handler can look up a story by its child index. In storiesList, super adds one child per story
 * in list order, so child i corresponds to stories.get(i). onInterceptTouchEvent watches the
 * gesture, blocks parent interception on move, and turns a short tap into onStoryClick unless the
 * tap landed on the tile's context menu.
 */
package com.evsanor.pressreader.android.reading.nativeflow.views;

import android.content.Context;
import android.graphics.Point;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.HorizontalScrollView;

import androidx.annotation.NonNull;

import com.evsanor.gazette.android.R;

import java.util.List;

import app.reader.ViewGeometry;

import app.article5.Article;

public class RelatedStoriesEmbeddedView extends RelatedStoriesView
{
    public RelatedStoriesEmbeddedView(@NonNull Context context)
    {
        super(context);
    }

    public RelatedStoriesEmbeddedView(@NonNull Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }

    public RelatedStoriesEmbeddedView(@NonNull Context context, AttributeSet attrs, int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);
    }

    public List<Article> stories;
    public OnStoryClickListener storyClickListener;

    @Override
    public final void bindStories(List<Article> stories, int maxWidth, OnStoryClickListener storyClickListener) {
        this.stories = stories;
        this.storyClickListener = storyClickListener;

        super.bindStories(stories, maxWidth, storyClickListener);
    }

    /**
     * Left empty so tiles get no click listener; taps are resolved in onInterceptTouchEvent.
     */
    @Override
    public final void bindStoryClick(OnStoryClickListener storyClickListener, Article story, View view) {

    }

    /**
     * Time of the last ACTION_DOWN in milliseconds, used to measure the tap's length on ACTION_UP.
     */
    public long lastTouchTime;

    // A short tap opens the tapped story unless it landed on the story's context menu
    @Override
    public final boolean onInterceptTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                lastTouchTime = System.currentTimeMillis();
                break;

            case MotionEvent.ACTION_MOVE: {
                ViewParent parent = getParent();
                // Once the finger moves, ancestors are asked not to intercept, so the gesture
                // stays with this strip.
                parent.requestDisallowInterceptTouchEvent(true);
                break;
            }

            case MotionEvent.ACTION_UP:
                long elapsedTime = System.currentTimeMillis() - lastTouchTime;
                // A gesture that lasted more than 500 ms, such as a long press, opens nothing.
                if (elapsedTime > 500) {
                    break;
                }

                Rect storyListRect = ViewGeometry.getRelativeBounds(storiesList, this);
                HorizontalScrollView scrollView = (HorizontalScrollView) storiesList.getParent();
                int scrollX = scrollView.getScrollX();

                // Converts the touch point to storiesList content coordinates by adding the scroll
                // offset and removing the list's offset inside this view. With the list at left
                // 16, scrollX 200 and a touch at x 100, p.x is 284.
                Point p = new Point((int) (scrollX - storyListRect.left + event.getX()),
                        (int) (-storyListRect.top + event.getY()));

                for (int i = 0; i < storiesList.getChildCount(); i++) {
                    ViewGroup view = (ViewGroup) storiesList.getChildAt(i);
                    // Only x decides which tile was hit; the first tile whose horizontal span
                    // contains p.x is used.
                    if (p.x >= view.getLeft() && p.x <= view.getRight()) {
                        int relativeX = p.x - view.getLeft();
                        int relativeY = p.y - view.getTop();

                        boolean banHandling = false;
                        View contextMenu = view.findViewById(R.id.related_contextMenu);
                        if (contextMenu != null) {
                            Rect r = ViewGeometry.getRelativeBounds(contextMenu, view);
                            // A tap inside the context menu is left to that menu's own click
                            // listener.
                            if (r.contains(relativeX, relativeY)) {
                                banHandling = true;
                            }
                        }

                        if (!banHandling) {
                            storyClickListener.onStoryClick(stories.get(i));
                        }
                        break;
                    }
                }
                break;
        }

        // Always false, so the children still receive every event in the gesture.
        return false;
    }
}
