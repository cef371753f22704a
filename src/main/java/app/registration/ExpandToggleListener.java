/*
 * Click handler that shows or hides the email promo container in a RequestUserInfoView. It also
 * rotates an arrow icon over 200 ms to match the new state.
 */
package app.registration;

import android.animation.ObjectAnimator;
import android.view.View;
import android.widget.ImageView;

import com.evsanor.gazette.android.R;
import com.evsanor.pressreader.android.accounts.registration.view.RequestUserInfoView;

public final class ExpandToggleListener implements View.OnClickListener {

    public final ImageView arrow;
    public final RequestUserInfoView userInfoView;

    public ExpandToggleListener(RequestUserInfoView requestUserInfoView, ImageView imageView) {
        this.userInfoView = requestUserInfoView;
        this.arrow = imageView;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        RequestUserInfoView requestUserInfoView = this.userInfoView;
        ImageView imageView = this.arrow;
        // Toggles the promo section and rotates the arrow to match
        View viewFindViewById = requestUserInfoView.findViewById(R.id.email_promo_container);
        // 8 is View.GONE and 0 is View.VISIBLE; a container that is INVISIBLE (4) counts as shown,
        // so a click hides it.
        boolean z = viewFindViewById.getVisibility() == 8;
        viewFindViewById.setVisibility(z ? 0 : 8);
        // Opening rotates the arrow from 0 to 180 degrees and closing from 180 to 0; because the
        // start angle is fixed, a click during a running animation makes the arrow jump to that
        // start.
        ObjectAnimator objectAnimatorOfFloat = ObjectAnimator.ofFloat(imageView, "rotation", z ? 0.0f : 180.0f, z ? 180.0f : 0.0f);
        objectAnimatorOfFloat.setDuration(200L);
        objectAnimatorOfFloat.start();
    }
}
