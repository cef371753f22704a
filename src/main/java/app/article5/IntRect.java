/*
 * Integer rectangle kept as left, top, width and height. It is built from strings, a RectF or
 * ints, and converts back to a Rect or a scaled RectF. String input is parsed leniently, so a
 * value that cannot be parsed becomes zero, and the static parse returns null instead of throwing.
 */
package app.article5;

import android.graphics.Rect;
import android.graphics.RectF;
import android.text.TextUtils;

/** Координаты области. Целочисленные */
public final class IntRect {
    public IntRect(String rect) {
        // Needs at least four space-separated parts, and fewer throw an index exception, which
        // parse catches; extra parts are ignored, and doubled spaces yield empty parts that parse
        // as 0.
        final String[] parts = rect.split(" ");
        setValues(parts[0], parts[1], parts[2], parts[3]);
    }

    public IntRect(String left, String top, String width, String height) {
        setValues(left, top, width, height);
    }

    public void setValues(String left, String top, String width, String height) {
        this.left = parseValue(left);
        this.top = parseValue(top);
        this.width = parseValue(width);
        this.height = parseValue(height);
    }

    /**
     * Null or empty gives 0. Values with a comma or dot go through Float.parseFloat and are
     * truncated toward zero, so "12.7" gives 12, while "1,5" fails and gives 0. Other values try
     * Integer.parseInt first and then fall back to float, so "1e3" gives 1000.
     */
    public int parseValue(String val) {
        if (TextUtils.isEmpty(val))
            return 0;

        if (val.contains(",") || val.contains(".")) {
            float result = 0;
            try {
                result = Float.parseFloat(val);
            } catch (Throwable t) {
            }
            return (int) result;
        } else {
            try {
                return Integer.parseInt(val);
            } catch (Throwable t) {
                float result = 0;
                try {
                    result = Float.parseFloat(val);
                } catch (Throwable t2) {
                }
                return (int) result;
            }
        }
    }

    @Override
    public boolean equals(Object o) {
        if (this == o)
            return true;

        if (o == null || getClass() != o.getClass())
            return false;

        IntRect intRect = (IntRect) o;
        if (left != intRect.left)
            return false;

        if (top != intRect.top)
            return false;

        if (width != intRect.width)
            return false;

        return height == intRect.height;
    }

    /**
     * Mixes the same four fields that equals compares, so equal rects hash alike.
     */
    @Override
    public int hashCode() {
        int result = left;
        result = 31 * result + top;
        result = 31 * result + width;
        result = 31 * result + height;
        return result;
    }

    /**
     * Width and height are truncated on their own; left 0.5 and right 10.4 give left 0 and width
     * 9.
     */
    public IntRect(RectF rect) {
        this.left = (int) rect.left;
        this.top = (int) rect.top;
        this.width = (int) rect.width();
        this.height = (int) rect.height();
    }

    public IntRect(int left, int top, int width, int height) {
        this.left = left;
        this.top = top;
        this.width = width;
        this.height = height;
    }

    /**
     * Returns null when construction throws, e.g. for null input or fewer than four parts.
     */
    public static IntRect parse(String rect) {
        IntRect result = null;
        try {
            result = new IntRect(rect);
        } catch (Exception ex) {

        }
        return result;
    }

    public Rect toRect() {
        // Width and height become right and bottom edges: (10, 20, 30, 40) gives Rect(10, 20, 40,
        // 60).
        return new Rect(left, top, left + width, top + height);
    }

    /**
     * Every edge is scaled; with scale 2 that rect gives RectF(20, 40, 80, 120).
     */
    public RectF toRectF(float scale) {
        return new RectF(left * scale, top * scale, (left + width) * scale, (top + height) * scale);
    }

    public int left;
    public int top;
    public int width;
    public int height;
}
