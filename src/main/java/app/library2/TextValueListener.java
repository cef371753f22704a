/*
 * End-of-text listener with two modes chosen by kind. Kind 0 parses the text as an int into a
 * Holder, so non-numeric text throws NumberFormatException. Any other kind treats the target as a
 * SecureHostResolver and sets its proxyHost, keeping the old host when the text is empty.
 */
package app.library2;

import android.sax.EndTextElementListener;
import android.text.TextUtils;

import app.api.SecureHostResolver;

import app.ui4.Holder;

import java.util.Objects;

public final class TextValueListener<T> implements EndTextElementListener {
    public final T target;
    public final int kind;

    public TextValueListener(T target, int kind) {
        super();
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void end(String text) {
        switch (this.kind) {
            case 0:
                ((Holder) this.target).value = Integer.parseInt(text);
                break;
            default:
                SecureHostResolver service = (SecureHostResolver) this.target;
                byte[] bArr = SecureHostResolver.KEY;
                Objects.requireNonNull(service);
                if (!TextUtils.isEmpty(text)) {
                    service.proxyHost = text;
                }
                break;
        }
    }
}
