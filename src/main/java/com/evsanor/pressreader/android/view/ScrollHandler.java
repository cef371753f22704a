package com.evsanor.pressreader.android.view;

import android.os.Handler;
import android.os.Message;

public final class ScrollHandler extends Handler {

    // Messages only serve as a pending-delay marker; nothing is done when they arrive.
    @Override
    public final void handleMessage(Message msg) {
    }
}
