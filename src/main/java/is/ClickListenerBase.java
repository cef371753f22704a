package is;

import android.view.View;

/**
 * Click listener whose subclasses handle the click in handleClick.
 */
public abstract class ClickListenerBase implements View.OnClickListener {
    @Override
    public void onClick(View v) {
        handleClick(v);
    }

    public abstract void handleClick(View v);
}
