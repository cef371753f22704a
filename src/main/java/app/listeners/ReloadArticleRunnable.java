/*
 * Posted task that shows the reader's action dialog with a null first argument and all three flags
 * true.
 */
package app.listeners;

import androidx.annotation.NonNull;

import com.evsanor.pressreader.android.NewspaperView;

public final class ReloadArticleRunnable implements Runnable {
    @NonNull
    public final NewspaperView newspaperView;

    public ReloadArticleRunnable(@NonNull NewspaperView newspaperView) {
        this.newspaperView = newspaperView;
    }

    @Override
    public void run() {
        newspaperView.showActionDialog(null, true, true, true);
    }
}
