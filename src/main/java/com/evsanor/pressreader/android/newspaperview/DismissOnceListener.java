/*
 * Dialog click listener that uses a shared Boolean holder as a one-shot flag: the first click sets
 * it and dismisses the dialog, and later clicks do nothing.
 */
package com.evsanor.pressreader.android.newspaperview;

import android.app.Activity;
import android.content.DialogInterface;

import app.ui4.Holder;

public final class DismissOnceListener implements DialogInterface.OnClickListener {
    public final Holder confirmed;
    public final Activity activity;

    public DismissOnceListener(Holder object, Activity activity) {
        this.confirmed = object;
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        Holder holder = this.confirmed;
        int pageWidth = BaseRenderView.PAGE_WIDTH_DP;
        // The holder must already contain a Boolean, because a null value fails here on unboxing.
        if (!((Boolean) holder.value).booleanValue()) {
            holder.value = Boolean.TRUE;
            // When the activity is finishing, dismissal is skipped, but the flag stays set.
            if (!this.activity.isFinishing()) {
                dialogInterface.dismiss();
            }
        }
    }
}
