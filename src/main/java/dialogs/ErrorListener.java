package dialogs;

import android.widget.Toast;

import com.evsanor.gazette.android.R;

import app.avatar.AvatarPicker;

import io.reactivex.functions.Consumer;

/**
 * Kind 0: the collection picker refreshes its list on each collection event. Other kinds: a failed
 * avatar upload is logged and the user told the action failed.
 */
public final class ErrorListener implements Consumer<Object> {
    public final Object target;
    public final int kind;

    public ErrorListener(Object target, int kind) {
        this.target = target;
        this.kind = kind;
    }

    @Override
    public void accept(Object obj) {
        if (kind == 0) {
            ((CollectionPickerDialog) target).refreshCollections();
            return;
        }
        timber.log.Timber.e((Throwable) obj);
        Toast.makeText(((AvatarPicker) target).context, R.string.complete_action_faild, Toast.LENGTH_SHORT).show();
    }
}
