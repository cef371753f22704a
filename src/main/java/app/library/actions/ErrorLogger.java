/*
 * Logs each received throwable under the MyLibraryController tag. It holds no state, so one shared
 * instance serves every caller.
 */
package app.library.actions;

import logging.Logger;
import io.reactivex.functions.Consumer;

public final class ErrorLogger implements Consumer {
	public static final ErrorLogger INSTANCE = new ErrorLogger();

	@Override
	public final void accept(Object value) {
		Throwable throwable = (Throwable) value;
		Logger.Tree tree = Logger.TREE;
		tree.tag("MyLibraryController"); //$NON-NLS-1$
		tree.error(throwable);
	}
}
