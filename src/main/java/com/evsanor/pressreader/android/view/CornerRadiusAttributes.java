package com.evsanor.pressreader.android.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;

import app.listeners.StyleableAttrs;

/**
 * Corner radius and style read from XML attributes.
 */
public final class CornerRadiusAttributes {
    public enum CornerStyle {
        RoundAllCorners,
        RoundTopCorners
    }

    public enum RadiusUnit {
        /** Corner radius is absolute size in pixels */
        ABSOLUTE,
        /** Corner radius is a fraction of a reference size */
        RELATIVE
    }

    public RadiusUnit radiusUnit;
    public float radius;

    public Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public CornerRadiusAttributes.CornerStyle cornerStyle = CornerStyle.RoundAllCorners;

    public CornerRadiusAttributes() {
        // The copied Paint is not stored.
        new Paint(paint);
    }

    /**
     * Returns rounded corner radius
     * @param referenceSize size that a relative radius is scaled by
     */
    public final float resolveRadius(int referenceSize) {
        // A RELATIVE radius is capped at 1.0 of the reference size, so 0.25 with 200 gives 50 and
        // 3.0 with 200 gives 200. ABSOLUTE is returned as is.
        float r = radius;
        if (radiusUnit == RadiusUnit.RELATIVE) {
            r = Math.min(1.0f, r) * referenceSize;
        }
        return r;
    }

    /**
     * Reads the corner attributes from XML into the class members.
     */
    public final void loadAttributes(Context context, AttributeSet attrs) {
        TypedArray ta = context.obtainStyledAttributes(attrs, StyleableAttrs.cornerAttrs);

        // Index 2: corner radius, either a dimension or a float fraction
        TypedValue radiusValue = new TypedValue();
        // A missing value, or one that is neither dimension nor float, leaves radius and unit
        // unchanged, with unit null by default.
        if (ta.getValue(2, radiusValue)) {
            switch (radiusValue.type) {
                case TypedValue.TYPE_DIMENSION:
                    radius = ta.getDimension(2, 0.0f);
                    radiusUnit = RadiusUnit.ABSOLUTE;
                    break;
                case TypedValue.TYPE_FLOAT:
                    radius = ta.getFloat(2, 0.0f);
                    radiusUnit = RadiusUnit.RELATIVE;
                    break;
            }
        }

        // Indices 1 and 0 are read but their values are not used
        ta.getDimension(1, 0.0f);
        ta.getColor(0, 0);
        boolean roundTopCorners = ta.getBoolean(3, false);
        cornerStyle = roundTopCorners ? CornerStyle.RoundTopCorners : CornerStyle.RoundAllCorners;

        // The TypedArray must be recycled after the last read.
        ta.recycle();
    }
}
