/*
 * Defers loading an avatar view from a source string, so the load can be handed to anything that
 * runs a Runnable later.
 */
package app.reader;

import com.evsanor.pressreader.android.view.AvatarView;

public final class AvatarUpdateRunnable implements Runnable {
    public final AvatarView avatar;
    public final String source;

    public AvatarUpdateRunnable(AvatarView avatarView, String source) {
        this.avatar = avatarView;
        this.source = source;
    }

    @Override
    public final void run() {
        this.avatar.load(this.source);
    }
}
