package app.calendar;

import com.evsanor.pressreader.android.core.Service;
import com.evsanor.pressreader.android.core.catalog.IssueDateInfo;
import com.evsanor.pressreader.android.view.CalendarView;

import java.util.Date;

import kotlin.Pair;

/**
 * Selecting a date overwrites the issue info and issue date, refreshes the item, then publishes
 * the new info; consumers therefore see the already updated state.
 */
public final class CalendarDateListener implements CalendarView.OnDateSelectedListener {
    public final NewspaperItemViewModel viewModel;
    public final Pair<Service, String> pair;

    @Override
    public final void onDateSelected(Date date) {
        this.viewModel.getResult().date = new IssueDateInfo(date);
        this.viewModel.getNewspaper().issueDate = date;
        this.viewModel.refreshItem();
        NewspaperItemViewModel viewModel = this.viewModel;
        viewModel.getStatusListener().onNext(viewModel.getResult().date);
    }

    /**
     * True while the rest of the title's issues are being loaded for the stored service and cid
     * pair; the first call starts that load.
     */
    @Override
    public final boolean isLoading() {
        return viewModel.getLatestIssuesRepository().loadAllIfIncomplete(this.pair);
    }

    public CalendarDateListener(NewspaperItemViewModel viewModel, Pair<Service, String> pair) {
        this.viewModel = viewModel;
        this.pair = pair;
    }
}
