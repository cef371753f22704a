package app.startup;

import com.evsanor.pressreader.android.oem.Main;

/**
 * Shared stateless instance; running it only forces the Main class to load and run its static
 * initializers.
 */
public final class StartupTask implements io.reactivex.functions.Action {
    public static final StartupTask INSTANCE = new StartupTask();

    @Override
    public final void run() {
        // Reading the static field makes sure Main is initialized.
        int num = Main.UNSET_INDEX;
    }
}
