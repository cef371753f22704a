/*
 * Builds a copy panel by inflating article_copy_layout into this LinearLayout, keeping the content
 * text view, and wiring the back view to a DismissClickListener for the listener and the
 * select-all view to a MiscClickListener for this view.
 */
package com.evsanor.pressreader.android.reading.nativeflow.dialog;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evsanor.gazette.android.R;

import app.ui.DismissClickListener;
import app.ui.MiscClickListener;

public class CopyArticleView extends LinearLayout {
    public TextView contentView;

    public CopyArticleView(Context context, CopyArticleListener listener) {
        super(context);

        LayoutInflater.from(context).inflate(R.layout.article_copy_layout, this);
        contentView = findViewById(R.id.content);
        View backView = findViewById(R.id.dialog_back);
        backView.setOnClickListener(new DismissClickListener(listener, 2));

        backView = findViewById(R.id.select_all);
        backView.setOnClickListener(new MiscClickListener(this, 2));
    }

    /**
     * Declares no methods, so any object can be passed as the listener.
     */
    public interface CopyArticleListener {
    }
}
