/*
 * One shared callback whose single held object is cast to a different type by each interface
 * method, so the object must match the method that gets called. onAction starts authorization, and
 * onSelected swaps a popup for an options dialog. subscribe opens a page archive for a Single, and
 * apply saves one list of issues and passes the other through. Pairing an object with the wrong
 * method fails with ClassCastException.
 */
package app.auth;

import com.evsanor.pressreader.android.core.catalog.CatalogUpdater;
import com.evsanor.pressreader.android.pageslider.PageSliderController;

import zip.StreamUtils;

import logging.Logger;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.zip.ZipFile;

import io.reactivex.internal.operators.single.SingleCreate;

import app.article4.SmartPopupWindow;

import io.reactivex.SingleEmitter;
import io.reactivex.SingleOnSubscribe;

import app.ui4.BaseDialogPresenter;

import app.menu.MenuAdapter;
import app.menu.MenuItem2;

import dialogs.OptionsDialog;

import io.reactivex.functions.BiFunction;

public final class ArchiveOpener implements BaseDialogPresenter.ActionListener, SingleOnSubscribe, BiFunction, MenuItem2.IndexListener {
    /**
     * Held untyped: its real type depends on which callback this instance serves.
     */
    public final Object item;
    public ArchiveOpener(Object o) {
        item = o;
    }
    @Override  // ActionListener
    public void onAction() {
        AuthorizationController controller = (AuthorizationController)item;
        controller.authorize();
    }
    @Override  // IndexListener - shows the options dialog
    public void onSelected(int j) {
        SmartPopupWindow smartPopupWindow = (SmartPopupWindow)item;
        // The popup is dismissed first, then the dialog is built on the popup's themed context.
        smartPopupWindow.dismiss();
        new OptionsDialog(
                smartPopupWindow.themedContext).show();
    }
    @Override
    public void subscribe(SingleEmitter emitter) {
        PageSliderController controller = (PageSliderController)item;
        ZipFile zipFile = null;
        // Opens the first non-empty page archive that can be read
        try {
            // Candidates are tried in this order: the small-pages directory when flag bit 2048 is
            // set, then the pages file when bit 16 is set. When neither bit is set the list is
            // empty and no archive is opened.
            List list = new ArrayList();
            if ((controller.document.getFlags() & 2048) != 0) {
                list.add(controller.document.getSmallPagesDir());
            }
            if ((controller.document.getFlags() & 16) != 0) {
                list.add(controller.document.getPagesFile());
            }
            Iterator iterator = list.iterator();
            while (true) {
                if (!iterator.hasNext()) {
                    break;
                }
                File file = (File)iterator.next();
                // Checks for disposal before each attempt, so a cancelled subscriber ends the
                // search early.
                if (emitter.isDisposed()) {
                    StreamUtils.closeQuietly(zipFile);
                    return;
                }
                // Missing or zero-length files are skipped without an open attempt. A failed open
                // is logged and the loop moves on to the next candidate.
                if (file.exists() && file.length() > 0) {
                    try {
                        zipFile = new ZipFile(file);
                    }
                    catch (Throwable th) {
                        Logger.log(th);
                    }
                }
                // Stops at the first archive that opens and leaves later candidates untried.
                if (zipFile != null) {
                    break;
                }
            }
        }
        catch (Throwable th2) {
            // On an unexpected error the outcome is still delivered from the finally block, so the
            // emitter is answered even if logging throws.
            try {
                Logger.log(th2);
            }
            finally {
                if (emitter.isDisposed()) {
                    StreamUtils.closeQuietly(zipFile);
                } else {
                    emitter.onSuccess(zipFile);
                }
            }
            return;
        }
        // A disposed subscriber can no longer take the archive, so it is closed here instead of
        // emitted.
        if (emitter.isDisposed()) {
            StreamUtils.closeQuietly(zipFile);
        } else {
            emitter.onSuccess(zipFile);
        }
    }

    @Override
    public Object apply(Object t, Object u) {
        CatalogUpdater category = (CatalogUpdater)item;
        List list = (List)t;
        category.saveIssues((List)u);
        return list;
    }
}
