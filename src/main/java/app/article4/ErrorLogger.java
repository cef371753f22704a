package app.article4;

import android.graphics.drawable.ColorDrawable;

import com.evsanor.pressreader.android.reading.nativeflow.ArticleDetailsView;

import io.reactivex.functions.Consumer;
import logging.Logger;

/**
 * Shared error callback that logs the throwable. A single instance is enough because it holds no
 * state.
 */
public final class ErrorLogger implements Consumer {
    public static final ErrorLogger instance = new ErrorLogger();

    // Concatenates the given parts into a new builder
    public static StringBuilder buildMessage(String first, int firstNumber, String second, int secondNumber, String last) {
        return new StringBuilder().append(first).append(firstNumber).append(second).append(secondNumber).append(last);
    }

    @Override
    public void accept(Object obj) {
        Throwable error = (Throwable) obj;
        // Only touches the view class so that it is initialized
        ColorDrawable placeholder = ArticleDetailsView.PLACEHOLDER_DRAWABLE;
        Logger.log(error);
    }
}
