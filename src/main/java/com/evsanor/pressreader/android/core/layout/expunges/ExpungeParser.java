/*
 * Attaches android.sax listeners under a layout element, so that each nested Page, Expunge and
 * Rect element adds to the expunges list, and the end of the layout element saves that list. The
 * two Holders carry state between listeners: the page value set at Page start is read at Expunge
 * start, and the new Expunge made there receives the Rect texts that follow.
 */
package com.evsanor.pressreader.android.core.layout.expunges;

import android.sax.Element;

import app.library2.LibraryItem;

import java.util.ArrayList;

import app.ui4.Holder;

public final class ExpungeParser {
    public ArrayList<Expunge> expunges;

    public ExpungeParser(LibraryItem item, Element layoutElement) {
        expunges = new ArrayList<>();

        layoutElement.setEndElementListener(new ExpungeSaveListener(this, item));

        final Holder<Integer> pageTarget = new Holder<>();
        final Holder<Expunge> expungeTarget = new Holder<>();

        Element child = layoutElement.getChild("http://tempuri.org/", "Page");
        child.setStartElementListener(new AttributeListener(pageTarget, 0));
        child = child.getChild("http://tempuri.org/", "Expunge");
        child.setStartElementListener(new ExpungeStartListener(this, expungeTarget, item, pageTarget));
        child = child.getChild("http://tempuri.org/", "Rect");
        child.setEndTextElementListener(new RectTextListener(expungeTarget));
    }
}
