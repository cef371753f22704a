/*
 * Plain mutable record for one expunge on an issue page: its label and text style, its border and
 * fill colours, and the page rectangles it covers. The parser, the database code and the renderer
 * all share it.
 */
package com.evsanor.pressreader.android.core.layout.expunges;

import java.util.ArrayList;
import java.util.List;

import app.article5.IntRect;

public final class Expunge {

    public long itemId;
    public int pageNumber;
    public String label;
    public int labelOrientation;
    public String fontName;
    public int fontSize;
    public int fontColor;
    public BorderStyle borderStyle;
    public BorderThickness borderThickness;
    public int borderColor;
    public int fillColor;
    public List<IntRect> rects = new ArrayList<>();

    public enum BorderStyle {
        None,
        Solid
    }

    public enum BorderThickness {
        Thin,
        Medium,
        Thick
    }
}
