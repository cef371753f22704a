/*
 * Dialog click listener that, for any button, dismisses the dialog and then asks the app router to
 * navigate from the stored RouterFragment with a null destination.
 */
package app.library.actions;

import android.content.DialogInterface;

import com.evsanor.pressreader.android.core.RouterFragment;

import app.di2.AppComponent2;

public final class RouterDismissListener implements DialogInterface.OnClickListener {
    public final RouterFragment fragment;

    public RouterDismissListener(RouterFragment routerFragment) {
        this.fragment = routerFragment;
    }

    @Override
    public final void onClick(DialogInterface dialog, int n) {
        RouterFragment routerFragment = this.fragment;
        dialog.dismiss();
        AppComponent2.getInstance().getRouter().navigate(routerFragment, null);
    }
}
