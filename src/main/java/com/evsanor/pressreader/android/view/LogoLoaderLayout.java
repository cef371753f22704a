/*
 * Inflates the pr_logoloader layout into this LinearLayout and keeps references to its logo image
 * and two progress bars, so callers can show, hide or size them without looking the children up
 * again. Every constructor ends in initViews, so the fields are set once construction returns.
 */
package com.evsanor.pressreader.android.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import com.evsanor.gazette.android.R;

public class LogoLoaderLayout extends LinearLayout {
    public ImageView logoImage;
    public ProgressBar logoProgressBar;
    public ProgressBar logoProgressBar2;

    public LogoLoaderLayout(Context context) {
        super(context);
        initViews(context);
    }

    /**
     * Inflating with this layout as root attaches the children directly to it. The findViewById
     * lookups must come after the inflate or they find nothing.
     */
    public final void initViews(Context context) {
        LayoutInflater.from(context).inflate(R.layout.pr_logoloader, this);
        logoImage = findViewById(R.id.logoImage);
        logoProgressBar = findViewById(R.id.logoProgress);
        logoProgressBar2 = findViewById(R.id.logoProgress2);
    }

    public LogoLoaderLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    public LogoLoaderLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(context);
    }

    public LogoLoaderLayout(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initViews(context);
    }

    /**
     * Reads the declared layout width, not the measured one, so the result can be MATCH_PARENT or
     * WRAP_CONTENT (-1 or -2) instead of pixels.
     */
    public int getLogoWidth() {
        return logoImage.getLayoutParams().width;
    }

    public ProgressBar getProgressBar() {
        return logoProgressBar;
    }

    public ProgressBar getProgressBar2() {
        return logoProgressBar2;
    }

    public void setLogoProgressVisibility(int visibility) {
        logoProgressBar.setVisibility(visibility);
    }

    public void setLogoVisibility(int visibility) {
        logoImage.setVisibility(visibility);
    }
}
