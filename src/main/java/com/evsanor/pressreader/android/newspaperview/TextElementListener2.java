/*
 * SAX start-element listener that appends a CaptionLabel, built from each matched element's text
 * attribute, to the shared list.
 */
package com.evsanor.pressreader.android.newspaperview;

import android.sax.StartElementListener;

import app.article5.CaptionLabel;

import java.util.List;

import org.xml.sax.Attributes;

public final class TextElementListener2 implements StartElementListener {
    public final List results;

    public TextElementListener2(List list) {
        this.results = list;
    }

    @Override
    public final void start(Attributes attributes) {
        // When the attribute is missing, getValue returns null and that null goes to CaptionLabel.
        this.results.add(new CaptionLabel(attributes.getValue("text")));
    }
}
