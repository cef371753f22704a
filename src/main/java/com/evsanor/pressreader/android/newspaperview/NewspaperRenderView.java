/*
 * Hosts the newspaper page view chosen by a styled attribute, plus a pool of LogoLoaderLayout
 * loaders that show per-page loading progress. updateLoader reuses a free or matching loader from
 * loaderViews, or creates one, then tags it with the page, positions it and, once a
 * PdfDocumentController is set, fills its bar through updateLoaderProgress. resetLoaderViews
 * untags every loader so later updateLoader calls can reuse them.
 */
package com.evsanor.pressreader.android.newspaperview;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.evsanor.pressreader.android.view.LogoLoaderLayout;

import pdf.PdfDocumentController;
import app.pdf.PageRange;
import com.evsanor.gazette.android.R;

import java.util.ArrayList;

public class NewspaperRenderView extends CoordinatorLayout {
    public BaseRenderView currentView;

    public PdfDocumentController pdfController;
    public ArrayList<LogoLoaderLayout> loaderViews = new ArrayList<>();

    public NewspaperRenderView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public NewspaperRenderView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs);

        // Reads attribute index 0 of the NewspaperRenderView styleable; 0, also the default when
        // unset, selects the single-page view and any other value the double-page view.
        TypedArray attributes = context.obtainStyledAttributes(attrs, R.styleable.NewspaperRenderView, defStyleAttr, 0);
        int mode = attributes.getInt(0, 0);

        currentView = mode == 0 ? new SinglePageNewspaperView(context, null) : new DoublePageNewspaperView(context, null);
        addView(currentView, 0);

        attributes.recycle();
    }

    public final void resetLoaderViews() {
        for (View v : loaderViews) {
            // Shifts each loader 500 px to the left and clears its tag, so updateLoader treats it
            // as free.
            v.setTranslationX(-500);
            v.setTag(null);
        }
    }

    public final void updateLoaderProgress(Integer page, LogoLoaderLayout loader) {
        int pageNumber = page;
        int bytesLoaded = 0;
        // Section progress is read, under a lock on the list, only while no pdfDocument is open; a
        // page in no section keeps 0, e.g. page 7 with sections 1-4 and 5-6.
        if (pdfController.pdfDocument == null && pdfController.item.sections != null) {
            synchronized (pdfController.item.sections) {
                for (PageRange r : pdfController.item.sections) {
                    if (pageNumber >= r.from && pageNumber <= r.to) {
                        bytesLoaded = r.progress;
                        break;
                    }
                }
            }
        } else {
            bytesLoaded = 100;
        }


        // Both 0 and 100 give an indeterminate bar, so only 1 to 99 show a determinate fill; an
        // open document counts as 100.
        loader.getProgressBar2().setIndeterminate(bytesLoaded <= 0 || bytesLoaded == 100);
        loader.getProgressBar2().setProgress(bytesLoaded);
    }

    public final void updateLoader(Integer page, float x, boolean displayPdf, boolean indeterminate) {
        LogoLoaderLayout loader = null;
        for (Object o : loaderViews)
        {
            View v = (View)o;
            // The first loader that is untagged or already tagged with this page is reused, so a
            // page keeps one loader.
            if (v.getTag() == null || v.getTag().equals(page))
            {
                loader = (LogoLoaderLayout) v;
                break;
            }
        }
        if (loader == null) {
            loader = new LogoLoaderLayout(getContext(), null);
            loader.getProgressBar().setVisibility(GONE);
            loader.getProgressBar2().setMax(100);
            loader.getProgressBar2().setVisibility(VISIBLE);

            addView(loader);
            ((CoordinatorLayout.LayoutParams) loader.getLayoutParams()).gravity = Gravity.CENTER_VERTICAL;
            loaderViews.add(loader);
        }

        loader.setTag(page);
        loader.setLogoVisibility(displayPdf ? View.INVISIBLE : View.VISIBLE);
        loader.getProgressBar2().setVisibility(indeterminate ? View.GONE : View.VISIBLE);
        // Centres the logo on x: with x 400 and a logo width of 120 the translation is 340.
        loader.setTranslationX(x - loader.getLogoWidth() / 2.0f);

        if (pdfController != null) {
            updateLoaderProgress(page, loader);
        }
    }

    @Override
    public final boolean onInterceptTouchEvent(MotionEvent ev) {
        // The double-page view gets every event this container sees before normal interception
        // runs.
        if (currentView instanceof DoublePageNewspaperView) {
            currentView.dispatchTouchEvent(ev);
        }

        return super.onInterceptTouchEvent(ev);
    }

    public BaseRenderView getCurrent() {
        return currentView;
    }

    public void setPdfDocumentController(PdfDocumentController pdfController) {
        this.pdfController = pdfController;
    }
}
