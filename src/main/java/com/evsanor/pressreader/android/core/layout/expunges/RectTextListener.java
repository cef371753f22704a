/*
 * Adds the rectangle parsed from each Rect element's text to the Expunge that ExpungeStartListener
 * last placed in the shared holder.
 */
package com.evsanor.pressreader.android.core.layout.expunges;

import android.sax.EndTextElementListener;

import app.article5.IntRect;

import app.ui4.Holder;

public final class RectTextListener implements EndTextElementListener {
    public final Holder<Expunge> target;

    public RectTextListener(Holder<Expunge> target) {
        this.target = target;
    }

    @Override
    public void end(String body) {
        target.value.rects.add(IntRect.parse(body));
    }
}
