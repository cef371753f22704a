package consumers;

import com.evsanor.pressreader.android.newspaperview.NewspaperViewNavigationPanel;

import io.reactivex.functions.Consumer;

/**
 * Hands each issue-dates result of the panel's repository to the panel's calendar.
 */
public final class IssueDatesConsumer implements Consumer {
    public final NewspaperViewNavigationPanel panel;

    public IssueDatesConsumer(NewspaperViewNavigationPanel panel) {
        this.panel = panel;
    }

    @Override
    public final void accept(Object result) {
        NewspaperViewNavigationPanel.onIssueDatesLoaded(panel, (app.ui4.Resource) result);
    }
}
