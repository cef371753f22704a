/*
 * Shows an issue's download status inside an inflated layout, either as one of several icons or as
 * a progress bar. A holder is attached through setMylibraryGroup, which calls refresh. refresh
 * maps the holder's issue flags to a DownloadState and passes it to setState. setState swaps which
 * child views are visible and pushes the progress value to the bar. State and progress are cached
 * in fields, so repeated calls with the same values touch no views.
 */
package com.evsanor.pressreader.android.thumbnail;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import app.library.actions.IssueHolder;
import app.library3.LibraryGroupContract;

import com.evsanor.gazette.android.R;

public class NewspaperDownloadProgress extends RelativeLayout implements LibraryGroupContract {

    /**
     * Error has no case of its own in setState, so it gets the Stopped layout through the default
     * branch, as None does.
     */
    public enum  DownloadState {
        None,
        Stopped,
        Downloading,
        Cloud,
        Ready,
        Disabled, Error
    }

    /**
     * Last state applied; setState compares against it to skip redundant visibility updates.
     */
    public DownloadState state = DownloadState.None;
    /**
     * Last value pushed to the bar; only non-negative values that differ from it are applied.
     */
    public int progress = 0;

    public final ProgressBar progressBar;
    public final View downloadIcon;
    public final View downloadedIcon;
    public final View cloudIcon;
    public final View stopIcon;
    public IssueHolder myLibraryGroupItem;

    public NewspaperDownloadProgress(Context context, AttributeSet attrs) {
        super(context, attrs);
        View.inflate(context, R.layout.newspaper_download_progress, this);

        progressBar = findViewById(R.id.progress);
        downloadIcon = findViewById(R.id.icon_download);
        downloadedIcon = findViewById(R.id.icon_downloaded);
        cloudIcon = findViewById(R.id.icon_cloud);
        stopIcon = findViewById(R.id.icon_stop);

        // state is still None here, so the equality check in setState skips the switch and the
        // children keep the visibility the inflated layout gives them.
        setState(state, 0);
    }

    @Override
    public final void refresh() {
        // The checks run in priority order, so an issue that allows download shows Ready even if
        // it is also a trial or still processing. With no holder or no issue, the view shows
        // Stopped.
        if (myLibraryGroupItem != null && myLibraryGroupItem.issue != null) {
            if (myLibraryGroupItem.issue.isDownloadAllowed())
                setState(DownloadState.Ready, 0);
            else if (myLibraryGroupItem.issue.isTrial)
                setState(DownloadState.Stopped, 0);
            else if (myLibraryGroupItem.issue.isProcessing())
                setState(DownloadState.Cloud, 0);
            else {
                // Only this branch passes a real progress value; the others pass 0, which resets a
                // non-zero bar to empty because 0 is non-negative.
                setState(DownloadState.Downloading, myLibraryGroupItem.issue.getReadingProgress());
            }
        } else {
            setState(DownloadState.Stopped, 0);
        }
    }

    public void setMylibraryGroup(IssueHolder myLibraryGroupItem)
    {
        this.myLibraryGroupItem = myLibraryGroupItem;
        refresh();
    }

    public void setState(DownloadState state, int progress) {
        // Visibility work happens only when the state changes, but progress below is handled on
        // every call, so a repeated Downloading call with a new percentage still reaches the bar.
        if (!state.equals(this.state)) {
            this.state = state;

            switch(state) {
                case Downloading:
                    progressBar.setVisibility(View.VISIBLE);
                    stopIcon.setVisibility(View.VISIBLE);
                    downloadIcon.setVisibility(View.GONE);
                    downloadedIcon.setVisibility(View.GONE);
                    cloudIcon.setVisibility(View.GONE);
                    setContentDescription(null);
                    break;
                case Cloud:
                    progressBar.setVisibility(View.GONE);
                    stopIcon.setVisibility(View.GONE);
                    downloadIcon.setVisibility(View.GONE);
                    downloadedIcon.setVisibility(View.GONE);
                    cloudIcon.setVisibility(View.VISIBLE);
                    setContentDescription(null);
                    break;
                case Ready:
                    progressBar.setVisibility(View.GONE);
                    stopIcon.setVisibility(View.GONE);
                    downloadIcon.setVisibility(View.GONE);
                    downloadedIcon.setVisibility(View.VISIBLE);
                    cloudIcon.setVisibility(View.GONE);
                    // Ready is the only state that sets a spoken description; every other branch
                    // clears it.
                    setContentDescription(getContext().getString(R.string.newspaper_download_progress_content_description_downloaded));
                    break;
                case Disabled:
                    progressBar.setVisibility(View.GONE);
                    stopIcon.setVisibility(View.GONE);
                    downloadIcon.setVisibility(View.VISIBLE);
                    // Disabled dims the same download icon that Stopped shows, so Stopped must
                    // restore alpha 1.0 or an icon that was once disabled would stay faded.
                    downloadIcon.setAlpha(0.3f);
                    downloadedIcon.setVisibility(View.GONE);
                    cloudIcon.setVisibility(View.GONE);
                    setContentDescription(null);
                    break;
                default:
                case Stopped:
                    progressBar.setVisibility(View.GONE);
                    stopIcon.setVisibility(View.GONE);
                    downloadIcon.setVisibility(View.VISIBLE);
                    downloadIcon.setAlpha(1.0f);
                    downloadedIcon.setVisibility(View.GONE);
                    cloudIcon.setVisibility(View.GONE);
                    setContentDescription(null);
                    break;
            }
        }

        // Negative values are ignored and the bar keeps its last value; for example, 40 followed
        // by -1 leaves the bar at 40.
        if (this.progress != progress && progress >= 0) {
            this.progress = progress;
            progressBar.setProgress(progress);
        }
    }

    public DownloadState getState() {
        return state;
    }

    @Override
    public IssueHolder getMyLibraryGroupItem() {
        return this.myLibraryGroupItem;
    }
}
