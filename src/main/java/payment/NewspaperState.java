/*
 * ViewModel holding a newspaper's issue configuration and info, plus two flags that both start
 * true.
 */
package payment;

import com.evsanor.pressreader.android.mylibrary.NewspaperInfo;

import app.ui4.IssuePeriod;

public final class NewspaperState extends androidx.lifecycle.ViewModel {
    public IssuePeriod config;
    public NewspaperInfo newspaperInfo;
    public boolean skipDownload = true;
    public boolean showCancelationWarning = true;

    /**
     * True only when newspaperInfo is non-null and has both a title and a date; a null info gives
     * false.
     */
    public final boolean hasNewspaperDetails() {
        return (this.newspaperInfo != null ? this.newspaperInfo.title : null) != null && (this.newspaperInfo != null ? this.newspaperInfo.date : null) != null;
    }
}
