package com.evsanor.pressreader.android.newspaperview;

import app.render.TileCache;

/** Tile cache callback of a page view, bound to the render view that draws the tiles. */
public final class TileLoadListener implements TileCache.TileCallback {
    public final BaseRenderView view;

    public TileLoadListener(BaseRenderView view) {
        this.view = view;
    }
}
