/*
 * Inflates the local store toolbar layout into this RelativeLayout and keeps references to its
 * title, back, more, home and edit views. Phones and tablets look up different back and more
 * views, and only tablets show the home button and a transparent root background. setState
 * switches the toolbar between a cleared, list-level look and a details look with a back button
 * and wider title margin. setCenterTitle and setEditEnabled adjust the title text and the edit
 * icon tint afterwards.
 */
package com.evsanor.pressreader.android.localstore;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.catalog.ui.ClickAction;

import com.braze.ui.inappmessage.factories.b_2;
import com.evsanor.gazette.android.R;

import display.DisplayUtils;

public class LocalStoreToolBar extends RelativeLayout {

    public View toolbarLine;
    public ViewGroup titleContainer;
    public TextView centerTitleView;
    public ImageView backButton;
    public View moreButton;
    public ImageView homeButton;
    public ImageView editButton;
    public View centerTitleContainer;

    public static final int DEFAULT_STATE = 0;

    public LocalStoreToolBar(Context context, AttributeSet attrs) {
        super(context, attrs);

        LayoutInflater.from(context).inflate(R.layout.local_store_toolbar, this);

        toolbarLine = findViewById(R.id.toolbar_line);
        titleContainer = (ViewGroup) findViewById(R.id.toolbar_title);
        centerTitleView = (TextView) findViewById(R.id.titleCenter);
        // The back and more views come from different layout ids on tablets and phones.
        backButton = (ImageView) findViewById(DisplayUtils.isTablet() ? R.id.toolbar_back_tablet : R.id.toolbar_back);
        moreButton = findViewById(DisplayUtils.isTablet() ? R.id.moreTablet : R.id.morePhoneParent);
        homeButton = (ImageView) findViewById(R.id.toolbar_home_tablet);
        editButton = (ImageView) findViewById(R.id.editTablet);

        editButton.setImageResource(R.drawable.i_edit_dark);

        homeButton.setVisibility(DisplayUtils.isTablet() ? View.VISIBLE : GONE);
        backButton.setOnClickListener(new ClickAction(this, 0));

        ImageView centerTitleIcon = (ImageView) findViewById(R.id.titleCenterIcon);
        centerTitleIcon.setColorFilter(Color.WHITE, PorterDuff.Mode.SRC_ATOP);

        centerTitleContainer = findViewById(R.id.titleCenterParent);

        // Starts in the reset, non-details state: the title is cleared, back is invisible and more
        // is gone.
        setState(true, false);

        if (DisplayUtils.isTablet()) {
            findViewById(R.id.localStoreToolbarRoot).setBackgroundColor(Color.TRANSPARENT);
        }

        findViewById(R.id.backParent).setOnClickListener(new b_2(this, 1));
    }

    public void setState(boolean resetTitle, boolean isDetailsScreen) {
        // The separator line shows only on tablets and only when the title is not being reset.
        toolbarLine.setVisibility(resetTitle || !DisplayUtils.isTablet() ? INVISIBLE : VISIBLE);
        backButton.setVisibility(isDetailsScreen ? VISIBLE : INVISIBLE);

        // Clearing both the title container's children and the center text lets a new screen fill
        // the title from empty.
        if (resetTitle) {
            titleContainer.removeAllViews();
            centerTitleView.setText("");
        }
        moreButton.setVisibility(resetTitle ? GONE : VISIBLE);

        final ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) centerTitleContainer.getLayoutParams();
        // The margin is in dp and is scaled by density, e.g. 61 dp at density 2.0 gives 122 px.
        int marginLeftDP = isDetailsScreen ? 61 : 14;
        params.leftMargin = (int) (marginLeftDP * DisplayUtils.density);
    }

    public void setCenterTitle(String title) {
        centerTitleView.setText(title);
    }

    public void setEditEnabled(boolean isEnable){
        // Enabled tints the icon white, disabled uses the menu's disabled text color.
        editButton.setColorFilter(isEnable ? Color.WHITE : getResources().getColor(R.color.menu_list_item_text_disabled), PorterDuff.Mode.SRC_ATOP);
    }
}
