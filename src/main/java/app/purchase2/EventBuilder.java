package app.purchase2;

import logging.Logger;

/** Tags the log with the writer's name and starts the message for it. */
public final class EventBuilder {
    private EventBuilder() {
    }

    public static StringBuilder buildMessage(Logger.Tree tree, String tag, String text) {
        tree.tag(tag);
        return new StringBuilder(text);
    }
}
