package accounts;

import com.bumptech.glide.Glide;

import app.avatar.AvatarPicker;

import io.reactivex.functions.Action;

/** Runs when the avatar upload completes: shows the uploaded avatar in the host's view. */
public final class ActionRunnable implements Action {
    public final AvatarPicker picker;
    public final int kind;

    public ActionRunnable(AvatarPicker picker, int kind) {
        this.picker = picker;
        this.kind = kind;
    }

    @Override
    public void run() {
        if (picker.avatarUrl != null) {
            Glide.with(picker.context).load(picker.avatarUrl).into(picker.host.getAvatarView());
        }
    }
}
