/*
 * Inflates the social networks layout directly into this horizontal or vertical linear layout when
 * the view is created from XML. It then looks up each of the six contact entries by id.
 */
package com.evsanor.pressreader.android.reading.nativeflow.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.evsanor.gazette.android.R;

public class SocialNetworksView extends LinearLayout {

    public SocialNetworksView(Context context, AttributeSet attrs) {
        super(context, attrs);

        // Passing this view as the root attaches the inflated children to it, so the returned view
        // is this layout itself.
        View v = LayoutInflater.from(context).inflate(R.layout.social_networks, this);

        v.findViewById(R.id.communicate_facebook);
        v.findViewById(R.id.communicate_twitter);
        v.findViewById(R.id.communicate_google);
        v.findViewById(R.id.communicate_web);
        v.findViewById(R.id.communicate_email);
        v.findViewById(R.id.communicate_phone);
    }
}
