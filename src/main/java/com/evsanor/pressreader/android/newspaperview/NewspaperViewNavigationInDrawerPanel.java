/*
 * Navigation panel for drawer use: hide and slideTo have empty bodies, so the inherited slide
 * animations and the initial hide in setItem never move it.
 */
package com.evsanor.pressreader.android.newspaperview;

import android.content.Context;
import android.util.AttributeSet;

public final class NewspaperViewNavigationInDrawerPanel extends NewspaperViewNavigationPanel {
    public NewspaperViewNavigationInDrawerPanel(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public final void hide() {
    }

    @Override
    public final void slideTo(boolean isVisible, int duration) {
    }
}
