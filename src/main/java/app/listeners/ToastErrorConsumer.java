/*
 * RxJava consumer whose behavior is chosen by kind. Kind 1 shows the throwable's message as a long
 * toast using the application context. Kinds 0 and 2 only cast the value, to Unit and JsonElement
 * respectively, and discard it.
 */
package app.listeners;

import android.widget.Toast;

import com.google.gson.JsonElement;

import app.di2.AppComponent2;
import io.reactivex.functions.Consumer;
import kotlin.Unit;

public final class ToastErrorConsumer implements Consumer {
    public static final ToastErrorConsumer IGNORE_UNIT = new ToastErrorConsumer(0);
    public static final ToastErrorConsumer TOAST_ERROR = new ToastErrorConsumer(1);
    public static final ToastErrorConsumer IGNORE_JSON = new ToastErrorConsumer(2);
    public final int kind;

    public ToastErrorConsumer(int kind) {
        this.kind = kind;
    }

    @Override
    public final void accept(Object t) {
        switch (kind) {
            case 0:
                // These casts still throw ClassCastException when a value of another type arrives.
                Unit unit = (Unit) t;
                break;
            case 1:
                Throwable error = (Throwable) t;
                Toast.makeText(AppComponent2.getInstance().appContext.getApplicationContext(), error.getMessage(), Toast.LENGTH_LONG).show();
                break;
            default:
                JsonElement json = (JsonElement) t;
                break;
        }
    }
}
