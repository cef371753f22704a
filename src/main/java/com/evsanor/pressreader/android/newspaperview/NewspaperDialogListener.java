package com.evsanor.pressreader.android.newspaperview;

import app.ui4.BaseDialogPresenter;

/** A dialog's dismiss listener that is also told when the dialog has been shown. */
public interface NewspaperDialogListener extends BaseDialogPresenter.Dismissable {
    void onDialogShown();
}
