/*
 * A profile variant of the navigation button that inflates a layout containing an avatar. After
 * the base bind it adds a top margin taken from a dimension resource. That margin lands on
 * whatever layout params the base class left on this view.
 */
package com.evsanor.pressreader.android.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import app.navigation.NavigationBarController
import com.evsanor.gazette.android.R

class NavigationBarButtonProfile constructor(context: Context, attrs: AttributeSet? = null)
    : NavigationBarButton(context, attrs, R.layout.navigation_bar_button_profile)
{
    override fun bind(viewId: Int,
                  buttonName: NavigationBarController.ButtonName?,
                  titleResId: Int,
                  inactiveIconResId: Int,
                  activeIconResId: Int,
                  withBottomMargin: Boolean,
                  listener: OnClickListener?,
                  mapper: NavigationBarController.LabelProvider)
    {
        super.bind(viewId, buttonName, titleResId, inactiveIconResId, activeIconResId, withBottomMargin, listener, mapper)
        val lp = layoutParams
        // The params are LinearLayout params when bind applied the bottom margin. Otherwise they
        // are the ones adopted from the inflated root, and the top margin is set only if those
        // happen to be of this type.
        if (lp is LinearLayout.LayoutParams) {
            lp.topMargin = context.resources.getDimension(R.dimen.navigation_bar_bigtablet_profile_padding).toInt()
        }
    }

    init {
        // Runs after the base init, so the profile layout is already inflated when these lookups
        // happen.
        val profileView = findViewById<View>(R.id.profile_photo) as AvatarView
        val titleView = findViewById<View>(com.comscore.R.id.title) as TextView
    }
}
