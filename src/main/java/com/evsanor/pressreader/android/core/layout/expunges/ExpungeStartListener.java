/*
 * Handles the start of each Expunge element. It builds an Expunge from the element's attributes
 * and stamps it with the library item id and the current page from the shared page holder. It then
 * appends the Expunge to the parser's list and puts it in the expunge holder, so the Rect texts
 * that follow join it.
 */
package com.evsanor.pressreader.android.core.layout.expunges;

import android.sax.StartElementListener;

import app.library2.LibraryItem;

import org.xml.sax.Attributes;

import app.ui4.Holder;

public final class ExpungeStartListener implements StartElementListener {
    public final ExpungeParser parser;
    public final Holder<Expunge> expungeTarget;
    public final LibraryItem item;
    public final Holder<Integer> pageTarget;

    public ExpungeStartListener(ExpungeParser parser, Holder<Expunge> expungeTarget,
                                LibraryItem item, Holder<Integer> pageTarget) {
        this.parser = parser;
        this.expungeTarget = expungeTarget;
        this.item = item;
        this.pageTarget = pageTarget;
    }

    @Override
    public void start(Attributes attributes) {
        Expunge expunge = new Expunge();
        expungeTarget.value = expunge;
        expunge.itemId = item.libraryId;
        expunge.pageNumber = pageTarget.value;
        expunge.label = attributes.getValue("Label");
        // Numeric attributes go through Integer.parseInt and enums through valueOf. A missing or
        // non-numeric value, or text that is not an exact constant name such as "Solid", therefore
        // throws.
        expunge.labelOrientation = Integer.parseInt(attributes.getValue("LabelOrientation"));
        expunge.fontName = attributes.getValue("FontName");
        expunge.fontSize = Integer.parseInt(attributes.getValue("FontSize"));
        // ORing in 0xFF000000 forces full alpha: a source value of 255 becomes 0xFF0000FF, which
        // is opaque blue.
        expunge.fontColor = Integer.parseInt(attributes.getValue("FontColor")) | 0xFF000000;
        expunge.borderStyle = Expunge.BorderStyle.valueOf(attributes.getValue("BorderStyle"));
        expunge.borderThickness = Expunge.BorderThickness.valueOf(attributes.getValue("BorderThickness"));
        expunge.borderColor = Integer.parseInt(attributes.getValue("BorderColor")) | 0xFF000000;
        expunge.fillColor = Integer.parseInt(attributes.getValue("FillColor")) | 0xFF000000;

        parser.expunges.add(expunge);
    }
}
