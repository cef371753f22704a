/*
 * Each method ends in one Timber call, so the static methods, the Tree's methods and every public
 * field reach the same planted trees; nothing is logged until a tree is planted with addTree or
 * Timber.plant. Many names are aliases: several error methods make the same Timber.e call, and
 * tag, withTag and tagged all set the tag the same way.
 */
package logging;

import timber.log.Timber;

/**
 * The app's log front over Timber's planted trees. A call may first name a one-shot tag
 * (tag, setTag, useChannel, withTag, ...) that Timber gives to the next line; messages go out at
 * debug level unless the name says otherwise (error, warn, info, verbose).
 */
public final class Logger {

    /** One log channel; the fields below are the same channel under the names its callers use. */
    public static class Tree {
        /**
         * Returns this so that a tag and a log call chain in one statement, as logWithTag does.
         */
        public Tree tag(String tag) {
            Timber.tag(tag);
            return this;
        }

        public Tree withTag(String tag) {
            return tag(tag);
        }

        public void setTag(String tag) {
            Timber.tag(tag);
        }

        /**
         * Sets the same one-shot tag as setTag, only under another name.
         */
        public void setOperation(String operation) {
            Timber.tag(operation);
        }

        /**
         * Planting is global: every later line from any caller also goes to this tree.
         */
        public void addTree(Timber.Tree tree) {
            Timber.plant(tree);
        }

        public void log(String message) {
            Timber.d(message);
        }

        public void log(Throwable t) {
            Timber.d(t);
        }

        public void d(String message) {
            Timber.d(message);
        }

        public void d(Throwable t) {
            Timber.d(t);
        }

        /**
         * The args fill the message's format specifiers, as in String.format.
         */
        public void debug(String message, Object... args) {
            Timber.d(message, args);
        }

        public void verbose(String message, Object... args) {
            Timber.v(message, args);
        }

        public void info(String message, Object... args) {
            Timber.i(message, args);
        }

        public void logInfo(String message) {
            Timber.i(message);
        }

        public void warn(String message, Object... args) {
            Timber.w(message, args);
        }

        public void warn(Throwable t, String message, Object... args) {
            Timber.w(t, message, args);
        }

        public void error(String message, Object... args) {
            Timber.e(message, args);
        }

        /**
         * error(Throwable), logError(Throwable), logThrowable, logException and report all make
         * the same Timber.e call.
         */
        public void error(Throwable t) {
            Timber.e(t);
        }

        public void error(Throwable t, String message, Object... args) {
            Timber.e(t, message, args);
        }

        public void logError(Throwable t) {
            Timber.e(t);
        }

        public void logError(String message) {
            Timber.e(message);
        }

        public void logThrowable(Throwable t) {
            Timber.e(t);
        }

        public void logException(Throwable t) {
            Timber.e(t);
        }

        public void report(Throwable t) {
            Timber.e(t);
        }
    }

    /**
     * Tree has no fields, so the one shared instance carries no state of its own.
     */
    private static final Tree channel = new Tree();

    /**
     * These thirteen fields and getRoot all return this one channel.
     */
    public static final Tree instance = channel;
    public static final Tree INSTANCE = channel;
    public static final Tree tree = channel;
    public static final Tree root = channel;
    public static final Tree logger = channel;
    public static final Tree forest = channel;
    public static final Tree log = channel;
    public static final Tree sink = channel;
    public static final Tree delegate = channel;
    public static final Tree dispatcher = channel;
    public static final Tree TREE = channel;
    public static final Tree DISPATCHER = channel;
    public static final Tree DEFAULT = channel;

    private Logger() {
    }

    public static Tree getRoot() {
        return channel;
    }

    /**
     * tag, tagged and withTag are interchangeable; each returns the channel for chaining.
     */
    public static Tree tag(String tag) {
        return channel.tag(tag);
    }

    public static Tree tagged(String tag) {
        return channel.tag(tag);
    }

    public static Tree withTag(String tag) {
        return channel.tag(tag);
    }

    public static void setTag(String tag) {
        channel.setTag(tag);
    }

    /** Names the channel (an analytics category, say) that the next line is logged under. */
    public static void useChannel(String name) {
        channel.setTag(name);
    }

    public static void logWithTag(String tag, String message) {
        // For example, logWithTag("Sync", "done") logs "done" at debug level under the tag Sync;
        // log(tag, message) does the same.
        channel.tag(tag).log(message);
    }

    public static void log(String message) {
        channel.log(message);
    }

    public static void log(Throwable t) {
        channel.log(t);
    }

    public static void log(String tag, String message) {
        channel.tag(tag).log(message);
    }

    public static void d(String message) {
        channel.d(message);
    }

    public static void d(Throwable t) {
        channel.d(t);
    }

    /**
     * Logs at the same debug level as log and d.
     */
    public static void debug(String message) {
        channel.debug(message);
    }

    /**
     * v is the only static route to verbose level.
     */
    public static void v(String message) {
        channel.verbose(message);
    }

    public static void e(String message) {
        channel.error(message);
    }

    public static void e(Throwable t) {
        channel.error(t);
    }

    /**
     * Logs at error level under the given tag, unlike e(Throwable, String), whose string is the
     * message.
     */
    public static void e(String tag, String message) {
        channel.tag(tag).error(message);
    }

    public static void e(Throwable t, String message) {
        channel.error(t, message);
    }

    public static void error(String message) {
        channel.error(message);
    }

    public static void error(Throwable t) {
        channel.error(t);
    }

    /**
     * The argument order decides the meaning: error("Sync", t) tags the line Sync, while error(t,
     * "Sync") logs "Sync" as the message with the throwable.
     */
    public static void error(String tag, Throwable t) {
        channel.tag(tag).error(t);
    }

    public static void error(Throwable t, String message) {
        channel.error(t, message);
    }

    public static void logError(Throwable t) {
        channel.logError(t);
    }

    public static void logError(String message) {
        channel.logError(message);
    }

    public static void logException(Throwable t) {
        channel.logException(t);
    }

    public static void report(Throwable t) {
        channel.report(t);
    }

    /**
     * catching logs at error level, the same as report.
     */
    public static void catching(Throwable t) {
        channel.report(t);
    }
}
