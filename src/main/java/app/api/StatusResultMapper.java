package app.api;

import android.text.TextUtils;

import app.ui4.Optional;
import xml.XmlNode;

import io.reactivex.functions.Function;
import operators.Completed;
import operators.Failed;
import io.reactivex.Observable;

/**
 * An empty Optional is treated as an empty status and so gives a failure.
 */
public final class StatusResultMapper implements Function {
    public final static StatusResultMapper INSTANCE = new StatusResultMapper();

    // Completes when the response status starts with "ok", otherwise fails with the status text.
    @Override
    public final Object apply(Object obj) {
        String status;
        Observable result;
        Object obj2 = ((Optional) obj).value;
        if (obj2 == null) {
            status = "";
        } else {
            status = ((XmlNode) obj2).child("status").text;
        }
        // The check ignores case, so "OK" and "Ok" also count as success.
        if (!TextUtils.isEmpty(status) && status.toLowerCase().startsWith("ok")) {
            result = Completed.INSTANCE;
        } else {
            // The status text becomes the exception message, and it may be empty.
            result = new Failed(new RuntimeException(status));
        }
        return result;
    }
}
