/*
 * Click handler for one related story tile: handleClick passes the article captured at
 * construction to the listener's onStoryClick and does not use the clicked view.
 */
package com.evsanor.pressreader.android.reading.nativeflow.views;

import android.view.View;

import is.ClickListenerBase;

import app.article5.Article;

public final class StoryClickHandler extends ClickListenerBase
{
    public final RelatedStoriesView.OnStoryClickListener listener;
    public final Article story;

    public StoryClickHandler(RelatedStoriesView.OnStoryClickListener listener, Article story)
    {
        super();

        this.listener = listener;
        this.story = story;
    }

    @Override
    public void handleClick(View v)
    {
        listener.onStoryClick(story);
    }
}
