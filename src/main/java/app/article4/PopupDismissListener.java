package app.article4;

import android.widget.PopupWindow;

/**
 * The listener is notified before the disposables are cleared; a null value in either field is
 * skipped.
 */
public final class PopupDismissListener implements PopupWindow.OnDismissListener {
    public final SmartPopupWindow popup;

    @Override
    public final void onDismiss() {
        if (this.popup.listener != null) {
            this.popup.listener.onDismiss();
        }
        io.reactivex.disposables.CompositeDisposable disposable = this.popup.compositeDisposable;
        if (disposable != null) {
            disposable.clear();
        }
    }

    public PopupDismissListener(SmartPopupWindow popup) {
        this.popup = popup;
    }
}
