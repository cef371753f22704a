/*
 * Maps a Service to its loaded issues by running a LoadIssuesTask for the library on the io pool
 * and blocking the calling thread until the first emitted value.
 */
package app.library2;

import com.evsanor.pressreader.android.core.Service;
import reactive.FunctionCallback;
import streams.Source;
import threads.ThreadPools;

public final class LoadIssuesFunction implements FunctionCallback {

    public final MyLibraryCatalog library;
    public final boolean force;

    public LoadIssuesFunction(MyLibraryCatalog library) {
        this.library = library;
        // The only constructor sets force to false, so the task always runs a non-forced load.
        this.force = false;
    }

    @Override
    public final Object apply(Object o) {
        final Service service = (Service) o;
        return Source
            .create(new LoadIssuesTask(this.library, service, this.force))
            .subscribeOn(ThreadPools.io)
            .blockingFirst();
    }
}
