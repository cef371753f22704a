package com.evsanor.pressreader.android.newspaperview;

import rx.Emitter;
import rx.Source;

/**
 * Source that, on subscribe, stores the emitter on the page host, so the host can push values into
 * it later.
 */
public final class ObservableSetter implements Source {
    public final BaseRenderView.TiledPageView pageHost;

    public ObservableSetter(BaseRenderView.TiledPageView tiledPageView) {
        this.pageHost = tiledPageView;
    }

    @Override
    public final void onSubscribe(Emitter emitter) {
        this.pageHost.emitter = emitter;
    }
}
