/*
 * Runnable that stores three untyped values and a kind, then on run casts the values to whatever
 * types that kind needs.
 */
package app.library.actions;

import com.evsanor.pressreader.android.mylibrary.NewspaperInfo;

import app.listeners.IdleTimeoutActivity;
import retrofit2.Call;
import retrofit2.Callback;

public final class DeferredRunnable implements Runnable
{
    public final Object first;
    public final Object second;
    public final Object third;
    public final int kind;
    
    public DeferredRunnable(final Object first, final Object second, final Object third, final int kind) {
        this.kind = kind;
        this.first = first;
        this.second = second;
        this.third = third;
    }
    
    @Override
    public final void run() {
        // Kind 0 reads the values as an activity, a NewspaperInfo and a follow-up Runnable for
        // NewspaperOpener.openIfDownloaded; any other kind reads them as a Retrofit Call, Callback
        // and Throwable and reports the failure to the callback. A wrong type fails when run, not
        // when constructed.
        switch (this.kind) {
            case 0: {
                NewspaperOpener.openIfDownloaded((IdleTimeoutActivity)this.first, (NewspaperInfo)this.second, (Runnable)this.third);
                return;
            }
            default: {
                final Call source = (Call)this.first;
                final Callback callback = (Callback)this.second;
                final Throwable error = (Throwable)this.third;
                callback.onFailure(source, error);
            }
        }
    }
}
