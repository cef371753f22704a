package com.evsanor.pressreader.android.newspaperview;

/** The display box of the single-page render view: one page, shown fit to width or not. */
public interface BasePageDisplayBox extends PageLayoutDelegate {
    boolean hasContent();

    boolean hasNext();

    @Override
    default boolean getHasContent() {
        return hasContent();
    }
}
