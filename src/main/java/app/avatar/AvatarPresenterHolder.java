/*
 * Holds a CompositeDisposable. dispose clears it, which disposes the current subscriptions while
 * leaving the container usable for new ones.
 */
package app.avatar;

import org.jetbrains.annotations.NotNull;

public class AvatarPresenterHolder {
	@NotNull
	public io.reactivex.disposables.CompositeDisposable presenter = new io.reactivex.disposables.CompositeDisposable();

	public final void dispose() {
		presenter.clear();
	}
}
