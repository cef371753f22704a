package share;

import android.app.Activity;
import android.content.Intent;

/** A send intent, filled by the caller, and the title of the chooser it is sent through. */
public final class ShareIntent {
    public final Activity activity;
    public final Intent intent = new Intent(Intent.ACTION_SEND);
    public CharSequence chooserTitle;

    public ShareIntent(Activity activity) {
        this.activity = activity;
    }

    public void send() {
        activity.startActivity(Intent.createChooser(intent, chooserTitle));
    }
}
