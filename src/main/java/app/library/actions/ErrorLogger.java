package app.library.actions;

import logging.Logger;
import functions.Consumer2;

public final class ErrorLogger implements Consumer2 {
	public static final ErrorLogger INSTANCE = new ErrorLogger();

	@Override
	public final void accept(Object value) {
		Throwable throwable = (Throwable) value;
		Logger.Tree tree = Logger.TREE;
		tree.tag("MyLibraryController"); //$NON-NLS-1$
		tree.error(throwable);
	}
}
