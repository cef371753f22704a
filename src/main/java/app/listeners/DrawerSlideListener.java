/*
 * Records whether a drawer was dragged open past 30%. wasOpened turns true the first time the
 * offset goes above 0.3 while still rising, stays true through later slides, and resets only when
 * the drawer closes.
 */
package app.listeners;

import android.view.View;

import androidx.drawerlayout.widget.DrawerLayout;

public final class DrawerSlideListener implements DrawerLayout.DrawerListener {
    public boolean wasOpened;
    /**
     * Starts at -1, below every real offset from 0 to 1, so the first slide always counts as
     * rising.
     */
    public float lastOffset = -1f;

    @Override
    public void onDrawerOpened(View drawerView) {
    }

    @Override
    public void onDrawerStateChanged(int newState) {
    }

    @Override
    public void onDrawerSlide(View drawerView, float slideOffset) {
        if (!wasOpened && slideOffset > 0.3 && slideOffset > lastOffset) {
            wasOpened = true;
        }
        lastOffset = slideOffset;
    }

    @Override
    public void onDrawerClosed(View drawerView) {
        wasOpened = false;
    }
}
