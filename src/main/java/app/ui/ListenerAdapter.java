/*
 * Bridges the authorization controller's progress callbacks to the fragment: show turns its
 * loading state on and hide turns it off, both through AuthorizationFragment.setLoading.
 */
package app.ui;

import app.auth.AuthorizationController;

final public class ListenerAdapter implements AuthorizationController.ProgressListener {
    public final AuthorizationFragment owner;

    public ListenerAdapter(AuthorizationFragment fragment) {
        this.owner = fragment;
    }

    @Override
    public final void show() {
        AuthorizationFragment.setLoading(this.owner, true);
    }

    @Override
    public final void hide() {
        AuthorizationFragment.setLoading(this.owner, false);
    }
}
