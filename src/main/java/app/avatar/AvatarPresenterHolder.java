package app.avatar;

import org.jetbrains.annotations.NotNull;

/**
 * Owns a disposable container, cleared by dispose.
 */
public class AvatarPresenterHolder {
	@NotNull
	public yt.a_2 presenter = new yt.a_2();

	public final void dispose() {
		presenter.d();
	}
}
