/*
 * Click listener that runs one of two fixed reactions against a target object, chosen by the
 * integer given at construction.
 */
package app.catalog.ui;

import android.view.View;

import com.evsanor.pressreader.android.localstore.LocalStoreToolBar;

import app.collections.ui.RalraRoAdapter;
import app.navigation.AppNavigator;

public final class ClickAction implements View.OnClickListener {
    public final int  action;
    /**
     * Held as Object and cast only in onClick, so a target that does not match its action code
     * throws ClassCastException at click time.
     */
    public final Object target;

    public ClickAction(Object target, int action) {
        this.action = action;
        this.target = target;
    }

    @Override
    public final void onClick(View view) {
        // Action 0 expects a LocalStoreToolBar target and goes back; any other value expects an
        // RalraRoAdapter target and dismisses it.
        switch(action){
            case 0:
                LocalStoreToolBar code = (LocalStoreToolBar) target;
                int state = LocalStoreToolBar.DEFAULT_STATE;
                // Back navigation goes through the navigator obtained from the toolbar's context,
                // not from the clicked view.
                AppNavigator.from(code.getContext()).onBackPressed();
                return;
            default:
                ((RalraRoAdapter) target).dismiss();
        }

    }
}
