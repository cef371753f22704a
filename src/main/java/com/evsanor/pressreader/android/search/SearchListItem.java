/*
 * Suggestion row that inflates search_list_item into itself and keeps references to its title text
 * and avatar. Before the row is temporarily detached from its parent, the avatar is released, and
 * only then is the base detach handling run.
 */
package com.evsanor.pressreader.android.search;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evsanor.gazette.android.R;
import com.evsanor.pressreader.android.view.AvatarView;

public class SearchListItem extends RelativeLayout {

    public final TextView titleView;
    public final AvatarView avatarView;

    public SearchListItem(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        LayoutInflater.from(context).inflate(R.layout.search_list_item, this);
        findViewById(R.id.imageParent);
        this.titleView = (TextView) findViewById(com.comscore.R.id.title);
        this.avatarView = (AvatarView) findViewById(R.id.avatar);
        findViewById(R.id.contentView);
        findViewById(R.id.divider);
    }

    @Override
    public final void onStartTemporaryDetach() {
        // The avatar is released before the framework's own temporary-detach handling runs.
        this.avatarView.release();
        super.onStartTemporaryDetach();
    }
}
