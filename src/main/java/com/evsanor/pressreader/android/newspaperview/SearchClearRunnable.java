/*
 * Rx action that clears the render cache's search terms by setting an empty term.
 */
package com.evsanor.pressreader.android.newspaperview;

import io.reactivex.functions.Action;

public final class SearchClearRunnable implements Action {
    public final RenderCache host;

    public SearchClearRunnable(RenderCache renderCache) {
        this.host = renderCache;
    }

    @Override
    public final void run() {
        this.host.searchTerms.setTerm("");
    }
}
