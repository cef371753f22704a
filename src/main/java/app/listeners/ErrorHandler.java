/*
 * RxJava error consumer whose behavior is chosen by kind. Kind 0 logs the whole throwable through
 * Logger.logError, and any other kind logs only its message under the IssueLayout tag.
 */
package app.listeners;

import io.reactivex.functions.Consumer;
import logging.Logger;

public final class ErrorHandler implements Consumer {

    public static final ErrorHandler LOG_ERROR = new ErrorHandler(0);
    public static final ErrorHandler LOG_ISSUE_LAYOUT_MESSAGE = new ErrorHandler(1);
    public final int kind;

    public ErrorHandler(int kind) {
        this.kind = kind;
    }

    @Override
    public final void accept(Object t) {
        switch (kind) {
            case 0:
                Logger.logError((Throwable) t);
                break;
            default:
                Throwable throwable = (Throwable) t;
                // The tag is set on the shared Logger instance just before logging, so this
                // message goes out under it.
                Logger.instance.setTag("IssueLayout");
                Logger.instance.log(throwable.getMessage());
        }
    }
}
