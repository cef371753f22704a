/*
 * Rx consumer that runs one of two actions chosen by kind. Kind 0 treats target as a page view and
 * the argument as a weak reference to a view, and posts a redraw task onto that view if it still
 * exists. Any other kind passes the target, the argument and the received value to
 * SearchAutoComplete.deliverResult.
 */
package com.evsanor.pressreader.android.newspaperview;

import android.view.View;

import com.evsanor.pressreader.android.search.SearchAutoComplete;

import io.reactivex.functions.Consumer;

import java.lang.ref.Reference;
import java.lang.ref.WeakReference;
import java.util.Objects;

import app.search.ValueHolder;

public final class ActionConsumer implements Consumer {
    public final int kind;
    public final Object target;
    public final Object argument;

    public ActionConsumer(Object t, Object a, int kind) {
        this.kind = kind;
        this.target = t;
        this.argument = a;
    }

    @Override
    public final void accept(Object obj) {
        switch (this.kind) {
            case 0:
                PageView pageView = (PageView) this.target;
                Reference reference = (WeakReference) this.argument;
                Long l = (Long) obj;
                Objects.requireNonNull(pageView);
                // The view may have been garbage collected; in that case the value is dropped and
                // nothing is posted.
                View view = (View) reference.get();
                if (view != null) {
                    // View.post runs the redraw on the view's UI thread, whatever thread emitted
                    // the value.
                    view.post(new PageRedrawTask(pageView, reference));
                    return;
                }
                return;
            default:
                SearchAutoComplete.deliverResult((SearchAutoComplete) this.target, (CharSequence) this.argument, (ValueHolder) obj);
                return;
        }
    }
}
