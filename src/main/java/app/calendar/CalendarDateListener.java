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
        this.viewModel.getResult().info = new IssueDateInfo(date);
        this.viewModel.getNewspaper().issueDate = date;
        this.viewModel.refreshItem();
        NewspaperItemViewModel viewModel = this.viewModel;
        viewModel.resultConsumer.b(viewModel.getResult().info);
    }

    /**
     * Whether a date can be picked depends only on the stored service and string pair, not on the
     * date.
     */
    @Override
    public final boolean canSelectDate() {
        return viewModel.availabilityChecker.isAvailable(this.pair);
    }

    public CalendarDateListener(NewspaperItemViewModel viewModel, Pair<Service, String> pair) {
        this.viewModel = viewModel;
        this.pair = pair;
    }
}
