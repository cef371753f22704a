package com.evsanor.pressreader.android.newspaperview;

import io.reactivex.FlowableEmitter;
import io.reactivex.FlowableOnSubscribe;

/**
 * FlowableOnSubscribe that, on subscribe, stores the emitter on the page host, so the host can push values into
 * it later.
 */
public final class ObservableSetter implements FlowableOnSubscribe {
    public final BaseRenderView.TiledPageView pageHost;

    public ObservableSetter(BaseRenderView.TiledPageView tiledPageView) {
        this.pageHost = tiledPageView;
    }

    @Override
    public final void subscribe(FlowableEmitter emitter) {
        this.pageHost.tileSubscriber = emitter;
    }
}
