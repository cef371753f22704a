package comments.ui;

import com.evsanor.pressreader.android.core.ServiceManager;

/**
 * Builds a new CommentsViewModel on every get; the view model reads no dependency of its own.
 */
public final class CommentsViewModelFactory implements dagger.internal.Factory<CommentsViewModel> {
    public final javax.inject.Provider<ServiceManager> serviceManagerProvider;

    public CommentsViewModelFactory(javax.inject.Provider<ServiceManager> serviceManagerProvider) {
        this.serviceManagerProvider = serviceManagerProvider;
    }

    @Override
    public CommentsViewModel get() {
        return new CommentsViewModel();
    }
}
