package dialogs;

import android.view.View;

import com.google.gson.JsonObject;
import com.evsanor.pressreader.android.core.net.ApiRequest;

/**
 * The label form's save button: creates a collection with the typed name and the public flag on
 * the dialog's service (POST collections/), then reloads the dialog's collections and goes back to
 * the list. An empty name does nothing.
 */
public final class LabelSaveClickListener implements View.OnClickListener {
    public final BookmarkEditDialog dialog;

    public LabelSaveClickListener(BookmarkEditDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        String name = dialog.labelNameLayout.getEditText().getText().toString().trim();
        if (name.isEmpty()) {
            return;
        }
        JsonObject body = new JsonObject();
        body.addProperty("name", name);
        body.addProperty("isPublic", dialog.publicCheckBox.isChecked());
        // A collection opened for editing is renamed in place; otherwise a new one is created.
        com.evsanor.pressreader.android.reading.nativeflow.model.Collection edited = dialog.currentCollection;
        ApiRequest request = new ApiRequest(dialog.controller.service, edited == null ? "collections/" : "collections/" + edited.collectionId + "/");
        request.setBody(body);
        dialog.hideKeyboard();
        dialog.showProgress();
        dialog.disposables.add((edited == null ? request.post() : request.put())
            .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
            .subscribe(result -> {
                dialog.dismissProgress();
                dialog.showCreateLabel();
                dialog.refreshCollections();
            }, error -> {
                dialog.dismissProgress();
                dialog.showError(error);
            }));
    }
}
