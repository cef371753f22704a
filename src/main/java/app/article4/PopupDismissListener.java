package app.article4;

import android.widget.PopupWindow;

/**
 * The presenter is released before the disposables are disposed; a null value in either field is
 * skipped.
 */
public final class PopupDismissListener implements PopupWindow.OnDismissListener {
    public final SmartPopupWindow popup;

    @Override
    public final void onDismiss() {
        if ((this.popup.presenter != null ? 1 : 0) != 0) {
            this.popup.presenter.onDismiss();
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
