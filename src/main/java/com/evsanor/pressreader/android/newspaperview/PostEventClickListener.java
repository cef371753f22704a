/*
 * Shared stateless click listener; each click posts a new IdleTimeoutActivity.EmptyHolder to the
 * global EventBus and ignores which view was clicked.
 */
package com.evsanor.pressreader.android.newspaperview;

import android.view.View;

import app.rx2.EventBus;
import app.listeners.IdleTimeoutActivity;

final public class PostEventClickListener implements View.OnClickListener {

    public final static PostEventClickListener INSTANCE = new PostEventClickListener();

    @Override
    final public void onClick(View v) {
        EventBus.instance.post(new IdleTimeoutActivity.EmptyHolder());
    }
}
