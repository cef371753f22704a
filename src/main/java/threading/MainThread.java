package threading;

import android.os.Handler;
import android.os.Looper;

/** The app's one Handler on the main looper, for posting work to the UI thread. */
public final class MainThread {

    /** Set at start-up; made on first use when still unset. */
    public static Handler handler;

    private MainThread() {
    }

    public static synchronized Handler handler() {
        if (handler == null) {
            handler = new Handler(Looper.getMainLooper());
        }
        return handler;
    }

    public static Handler getHandler() {
        return handler();
    }

    public static Handler get() {
        return handler();
    }
}
