/*
 * Lets a listener take an activity result with its controller, an int and an Intent, and report a
 * boolean back.
 */
package app.articledetails;

import android.content.Intent;

import org.jetbrains.annotations.NotNull;

public interface ActivityResultListener {
    boolean onActivityResult(@NotNull BaseController baseController, int i, Intent intent);
}
