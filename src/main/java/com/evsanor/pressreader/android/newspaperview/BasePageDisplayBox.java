package com.evsanor.pressreader.android.newspaperview;

/** The display box of the single-page render view: one page, shown fit to width or not. */
public interface BasePageDisplayBox extends PageLayoutDelegate {
    boolean hasContent();

    boolean hasNext();

    @Override
    default boolean getHasContent() {
        return hasContent();
    }

    /** The right-to-left counterpart of isBusy (a page before): a page after. */
    @Override
    default boolean isInitialized() {
        return hasNext();
    }
}
