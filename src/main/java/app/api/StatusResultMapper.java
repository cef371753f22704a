/*
 * Turns an optional XML response into a Completable by reading the text of its status child.
 */
package app.api;

import android.text.TextUtils;

import app.ui4.Optional;
import xml.XmlNode;

import io.reactivex.functions.Function;
import io.reactivex.internal.operators.completable.CompletableEmpty;
import io.reactivex.internal.operators.completable.CompletableError;
import io.reactivex.Completable;

public final class StatusResultMapper implements Function {
    public final static StatusResultMapper INSTANCE = new StatusResultMapper();

    // Completes when the response status starts with "ok", otherwise fails with the status text.
    @Override
    public final Object apply(Object obj) {
        String status;
        Completable result;
        Object obj2 = ((Optional) obj).value;
        // An empty Optional gives an empty status, which fails with a RuntimeException whose
        // message is empty.
        if (obj2 == null) {
            status = "";
        } else {
            status = ((XmlNode) obj2).child("status").text;
        }
        // The check is a case-insensitive prefix match, so OK, ok: saved and okay all complete.
        // Any other text, such as failed, becomes the error's message.
        if (!TextUtils.isEmpty(status) && status.toLowerCase().startsWith("ok")) {
            result = CompletableEmpty.INSTANCE;
        } else {
            result = new CompletableError(new RuntimeException(status));
        }
        return result;
    }
}
