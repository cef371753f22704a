/*
 * Shows a dialog for choosing which collections an item belongs to, creating and deleting
 * collections, and saving that choice. onCreate inflates the layout, binds views and click
 * handlers, starts the collection load through the CollectionLoader held in controller, then sizes
 * the window. Load, save and delete results come back on the main thread through handler objects
 * that call back into this dialog. Every subscription started here goes into disposables, which
 * DismissListener clears when the dialog closes. hasSelection is fixed at construction from
 * selectedIds and switches updateDoneButton between a save-only mode and a save-or-delete mode.
 */
package dialogs;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Point;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.radio.ActionConsumer;

import app.di2.AppComponent2;

import dialogs.LabelSaveClickListener;
import app.home2.NextSectionListener;

import app.article5.Article;

import app.account.CallbackAdapter;

import app.catalog.CatalogMapper2;

import app.collections.ui.CollectionsAdapter;

import com.google.android.material.textfield.TextInputLayout;
import com.google.gson.JsonElement;
import com.evsanor.gazette.android.R;
import com.evsanor.pressreader.android.core.Service;
import com.evsanor.pressreader.android.core.net.ApiRequest;
import com.evsanor.pressreader.android.reading.nativeflow.model.Collection;

import app.ui4.NetworkUtils;

import display.DisplayUtils;

import app.rx2.EventBus;

import app.events.CollectionEvent;
import events.CollectionsChangedEvent;

import app.api.FeedActionHandler;

import app.home.DispatchConsumer;
import app.home.ErrorAwareConsumer;

import java.util.HashSet;
import java.util.Set;

import app.collections.CollectionLoader;
import app.collections.ServiceCollectionLoader;

import app.collections.ui2.MenuClickListener;

import app.auth.ResultConsumer;
import app.auth.ViewResultConsumer;

import app.pageslider.ui.SliderClickListener;

import app.collection.CollectionCache;
import app.collection.CollectionRemovalTask;

import app.bundles.ThrowableConsumer;

import views.DialogClickListener;

import io.reactivex.Single;

public class BookmarkEditDialog extends ResizableDialog {

    /**
     * Upper bound on the window width in pixels: 450 density-independent units scaled by the
     * screen density, so 900 pixels at a density of 2.
     */
    public static final int maxWidth = (int)(450 * DisplayUtils.density);

    /**
     * These view references stay null until bindViews runs from onCreate, so methods that touch
     * them must not be called before that.
     */
    public View labelList;
    public View createLabel;
    public View deletionView;
    public TextView createLabelButton;
    public TextView deleteLabelButton;
    public View backButton;
    public TextView doneButton;
    public TextView titleView;
    public TextInputLayout labelNameLayout;
    public RecyclerView bookmarkList;
    public CheckBox publicCheckBox;
    public LinearLayout container;

    /**
     * While null, getSelectedCollections reports an empty set and DismissListener skips clearing
     * the adapter's subscriptions.
     */
    public CollectionsAdapter adapter;

    public CollectionLoader controller;

    /**
     * Holds every subscription the dialog starts; DismissListener clears it on dismiss so pending
     * callbacks stop reaching a closed dialog.
     */
    public io.reactivex.disposables.CompositeDisposable disposables = new io.reactivex.disposables.CompositeDisposable();

    /**
     * True only when selectedIds holds at least one id; a null or empty set gives false.
     */
    public boolean hasSelection;

    public Collection currentCollection;

    public Service service;

    /**
     * Marked volatile so a write on one thread is visible to reads on another; null means no
     * progress dialog is tracked.
     */
    public volatile ProgressDialog progressDialog;
    public Set<String> selectedIds;

    /**
     * Builds the dialog through the three-argument constructor, then creates the
     * ServiceCollectionLoader that every load, save and delete in this class goes through.
     */
    public BookmarkEditDialog(Context context,
                       Service service,
                       JsonElement jsonElement,
                       Set<String> selectedIds,
                       Article article) {

        this(context, service, selectedIds);
        controller = new ServiceCollectionLoader(service, article, jsonElement, selectedIds);
    }

    /**
     * Leaves controller null, so it must be set before onCreate runs, because loadCollections
     * reads it.
     */
    public BookmarkEditDialog(Context context,
                       Service service,
                       Set<String> selectedIds) {
        // Wraps the context in the info dialog theme so views inflated from getContext() take that
        // theme.
        super(new androidx.appcompat.view.ContextThemeWrapper(context, R.style.Theme_Pressreader_Info_Dialog_Alert));
        this.service = service;

        this.selectedIds = selectedIds;
        hasSelection = selectedIds != null && selectedIds.size() > 0;

        // Registered here so subscriptions are cleared however the dialog is closed; a later
        // setOnDismissListener call would replace this listener and stop that clearing.
        super.setOnDismissListener(new DismissListener(this));
    }

    @Override
    public void resizeWindow() {
        WindowManager.LayoutParams params = new WindowManager.LayoutParams();
        Point size = DisplayUtils.getDisplaySize(getContext());
        // Starts from the window's current attributes so every field other than width keeps its
        // value.
        params.copyFrom(getWindow().getAttributes());
        int pl = (int) (size.x * 0.9);
        params.width = pl > maxWidth ? maxWidth : pl;
        getWindow().setAttributes(params);
    }

    /**
     * Looks up the views, sets both button labels in upper case, wires the click listeners and
     * subscribes to collection events. It must run after setContentView, or findViewById returns
     * null and the setter calls below throw.
     */
    public void bindViews() {
        labelList = findViewById(R.id.label_list);
        createLabel = findViewById(R.id.create_label);
        createLabelButton = (TextView) findViewById(R.id.create_label_button);
        deleteLabelButton = (TextView) findViewById(R.id.delete_label_button);
        backButton = findViewById(R.id.dialog_back);
        doneButton = (TextView) findViewById(R.id.dialog_done);
        titleView = (TextView) findViewById(com.comscore.R.id.title);
        deletionView = findViewById(R.id.bookmark_deletetion_view);
        deletionView.setOnClickListener(new SliderClickListener(this, 1));
        labelNameLayout = (TextInputLayout) findViewById(R.id.label_name);
        publicCheckBox = (CheckBox) findViewById(R.id.label_make_public);
        bookmarkList = (RecyclerView) findViewById(R.id.bookmarks);
        container = (LinearLayout) findViewById(R.id.bookmarks_container);
        // A RecyclerView shows no items until it has a layout manager.
        bookmarkList.setLayoutManager(new LinearLayoutManager(getContext()));
        createLabelButton.setText(AppComponent2.getInstance().appContext.getString(R.string.collection_save).toUpperCase());
        deleteLabelButton.setText(AppComponent2.getInstance().appContext.getString(R.string.btn_delete).toUpperCase());

        backButton.setOnClickListener(new NextSectionListener(this, 2));
        doneButton.setOnClickListener(new DialogClickListener(this, 1));
        createLabelButton.setOnClickListener(new LabelSaveClickListener(this));
        deleteLabelButton.setOnClickListener(new MenuClickListener(this, 2));
        // Collection change events from the shared EventBus are handled while the dialog is open;
        // both subscriptions end when disposables is cleared.
        disposables.add(EventBus.instance.ofType(CollectionsChangedEvent.class).subscribe(new FeedActionHandler(this, 2)));
        disposables.add(EventBus.instance.ofType(CollectionEvent.class).subscribe(new ViewResultConsumer(this, 1)));
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before setContentView, because Android rejects window feature requests once
        // content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        // Goes through the final ResizableDialog.setContentView, which also attaches the
        // OrientationChangeListener that resizes on layout changes.
        setContentView(LayoutInflater.from(getContext()).inflate(R.layout.edit_bookmark_layout, null));

        bindViews();

        loadCollections();
        resizeWindow();
    }

    /**
     * Calls load(false), passes the result through CatalogMapper2, and hands it to
     * CallbackAdapter, or any error to ThrowableConsumer.
     */
    public void loadCollections() {
        // Results are delivered on io.reactivex.android.schedulers.AndroidSchedulers.a() so that the callbacks can touch views.
        disposables.add(controller.load(false)
            .flatMap((io.reactivex.functions.Function) new CatalogMapper2(controller, 1))
            .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
            .subscribe(new CallbackAdapter(this, 7), new ThrowableConsumer(this, 3)));
    }

    /**
     * Same load(false) without the CatalogMapper2 step and with different result and error
     * handlers; the picker subclass overrides both methods to use load(true).
     */
    public void refreshCollections() {
        disposables.add(controller.load(false)
            .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
            .subscribe(new ActionConsumer(this, 1), new ResultConsumer(this, 1)));
    }

    /**
     * Hides the progress message and reveals the list. The deletion view appears only when the
     * dialog opened with preselected ids, and the done button is then brought up to date.
     */
    public void showContent() {
        findViewById(R.id.progressMessage).setVisibility(View.GONE);
        container.setVisibility(View.VISIBLE);
        if (hasSelection) {
            deletionView.setVisibility(View.VISIBLE);
        }
        updateDoneButton();
    }

    public void closeDialog() {
        dismiss();
    }

    /**
     * Switches between the label list and the create-label pane and sets the title. It also clears
     * currentCollection, so the collection being edited is forgotten on every switch.
     */
    public void showState(int labelListVisibility,
                   int createLabelVisibility,
                   int doneVisibility,
                   int titleRes) {

        currentCollection = null;
        labelList.setVisibility(labelListVisibility);
        createLabel.setVisibility(createLabelVisibility);
        doneButton.setVisibility(doneVisibility);
        titleView.setText(titleRes);
    }

    /**
     * Hides the keyboard and returns to the list pane with the done button visible, titled with
     * the bookmark string.
     */
    public void showCreateLabel() {
        hideKeyboard();
        showState(View.VISIBLE, View.GONE, View.VISIBLE, R.string.bookmark);
    }

    /**
     * Never returns null. With an adapter it returns the adapter's own selection set; without one
     * it returns a fresh empty set, so changes to that set are lost.
     */
    @NonNull
    public final Set<Collection> getSelectedCollections() {
        return adapter != null ? adapter.selectedCollections : new HashSet<>();
    }

    /**
     * Opens the create-label pane with an empty name field, no error shown and the delete button
     * hidden.
     */
    public final void resetForm() {
        showState(View.GONE, View.VISIBLE, View.GONE, R.string.collection_options);
        labelNameLayout.getEditText().setText(null);
        labelNameLayout.setError(null);
        deleteLabelButton.setVisibility(View.GONE);
    }

    /**
     * Without preselected ids, the button reads save and is enabled and green only when something
     * is selected, otherwise grey. With preselected ids, it is enabled only when the selection
     * differs from the stored one and the loader uses pages. It reads delete when nothing is
     * selected, turns red for delete, green for save, and grey whenever disabled. For example,
     * with preselected ids, pages in use and the selection emptied, it shows an enabled red delete
     * label.
     */
    public final void updateDoneButton() {
        boolean hasItems = !getSelectedCollections().isEmpty();
        Resources resources = getContext().getResources();
        if (!hasSelection) {
            doneButton.setText(R.string.collection_save);
            doneButton.setEnabled(hasItems);
            doneButton.setTextColor(resources.getColor(hasItems ? R.color.pressreader_main_green : R.color.grey_1));
        } else {
            boolean isUpToDate = controller.isUpToDate(getSelectedCollections());
            doneButton.setText(!hasItems ? R.string.btn_delete : R.string.collection_save);
            doneButton.setEnabled(!isUpToDate && controller.usesPages());
            doneButton.setTextColor(resources.getColor(isUpToDate || !controller.usesPages() ? R.color.grey_1 :
                (hasItems ? R.color.pressreader_main_green : R.color.red)));
        }
    }

    /**
     * Sends the chosen collections through controller.fetch. On completion DismissRunnable closes
     * the progress dialog and this dialog; on failure ErrorAwareConsumer receives the error.
     */
    public final void saveCollections(Set<Collection> collections) {
        // Subscribing on io.reactivex.schedulers.Schedulers.c moves the save off the caller's thread. Completion is observed
        // on io.reactivex.android.schedulers.AndroidSchedulers.a() so the dialog can be dismissed.
        disposables.add(controller.fetch(collections)
            .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
            .subscribeOn(io.reactivex.schedulers.Schedulers.io())
            .subscribe(new DismissRunnable(this), new ErrorAwareConsumer(this, 2)));
    }

    /**
     * Works in two passes. With confirmed false it only shows a confirmation alert, whose delete
     * button calls back here with confirmed true. With true it shows progress and removes the
     * collection, through the server when a network is connected or through the local cache
     * otherwise. onSuccess may be null.
     */
    public final void deleteCollection(Collection collection, Runnable onSuccess, boolean confirmed) {
        if (!confirmed) {
            AlertDialog.Builder builder =
                new AlertDialog.Builder(getContext(), R.style.Theme_Pressreader_Info_Dialog_Alert);
            builder.setTitle(R.string.btn_delete);
            builder.setMessage(R.string.dialogs_dlg_confirm_delete_collection);
            builder.setPositiveButton(R.string.btn_delete, new DeleteConfirmListener(this, collection, onSuccess));
            // Cancel just dismisses the alert, using a shared stateless listener.
            builder.setNegativeButton(R.string.btn_cancel, DismissClickListener.instance);
            builder.create().show();
        } else {
            showProgress();
            CollectionCache cache = controller.repository;
            Service collectionService = controller.service;
            Single request;
            // Delete through the server when online, otherwise remove locally
            if (NetworkUtils.isNetworkConnected()) {
                // The collection id fills the path; for example, an id of 42 gives
                // collections/42/.
                request = new ApiRequest(collectionService, String.format("collections/%s/", collection.collectionId)).delete();
            } else {
                request = Single.fromCallable(new CollectionRemovalTask(cache, collection));
            }
            // Results are handled on the main thread because DeleteResultConsumer updates the
            // RecyclerView adapter.
            disposables.add(request
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new DeleteResultConsumer(this, collection, onSuccess), new DispatchConsumer(this, 3)));
        }
    }

    /**
     * Uses the list's window token, so bindViews must have run first.
     */
    public final void hideKeyboard() {
        InputMethodManager imm = (InputMethodManager)
            AppComponent2.getInstance().appContext.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(bookmarkList.getWindowToken(), 0);
    }

    /**
     * Does nothing if a progress dialog is already showing, so repeated calls do not stack
     * dialogs. Touching outside cancels it, and DialogCancelListener then drops the reference.
     */
    public final void showProgress() {
        if (progressDialog != null && progressDialog.isShowing()) {
            return;
        }
        progressDialog = AppComponent2.getInstance().getNotificationHelper().showProgressDialog(
            getContext(),
            AppComponent2.getInstance().appContext.getResources().getString(R.string.dlg_processing),
            true,
            null);
        progressDialog.setCanceledOnTouchOutside(true);
        progressDialog.setOnCancelListener(new DialogCancelListener(this));
    }

    /**
     * Can be called more than once: the first call nulls the field, so later calls do nothing.
     */
    public final void dismissProgress() {
        if (progressDialog != null) {
            if (progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
            progressDialog = null;
        }
    }

    /**
     * Shows an alert with the connection error string as its title and the exception's message as
     * its body.
     */
    public final void showError(Throwable exception) {
        AppComponent2.getInstance().getNotificationHelper().showAlert(
            getContext(),
            AppComponent2.getInstance().appContext.getResources().getString(R.string.error_connection),
            exception.getMessage())
            .show();
    }

}
