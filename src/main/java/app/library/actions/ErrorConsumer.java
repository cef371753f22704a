/*
 * Handles RxJava errors in one of two ways, chosen by kind. Kind 0 logs the throwable under the
 * MyLibraryController tag, and any other kind drops it. The two shared instances cover both cases.
 */
package app.library.actions;

import logging.Logger;
import io.reactivex.functions.Consumer;

public final class ErrorConsumer implements Consumer {

	public final int kind;

	public static final ErrorConsumer LOG_ERRORS = new ErrorConsumer(0);
	public static final ErrorConsumer IGNORE_ERRORS = new ErrorConsumer(1);

	@Override
	public final void accept(Object value) {
		switch (kind) {
			case 0:
				Throwable throwable = (Throwable) value;
				Logger.Tree tree = Logger.TREE;
				tree.tag("MyLibraryController");
				tree.error(throwable);
				break;
			default:
				break;
		}
	}

	public ErrorConsumer(int kind) {
		this.kind = kind;
	}
}
