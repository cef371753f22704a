/*
 * Receives the combined result of a trial eligibility check and chooses which dialog to show. The
 * Quadruple carries a SparseArray, the eligibility response, the subscription list and a Boolean
 * error flag. When some subscription has a promo campaign and the response says eligible, a
 * confirmation dialog is shown with price, duration and start date filled in, unless confirm is
 * set. Otherwise the service manager reloads, an error or ineligible dialog appears, and a
 * TrialIneligibleEvent is posted. Each dialog wires listeners that clear the presenter's
 * subscriptions when it is cancelled or dismissed.
 */
package app.banners;

import android.util.SparseArray;

import androidx.appcompat.app.AlertDialog;

import app.di2.AppComponent2;
import app.events.TrialIneligibleEvent;
import app.rx2.EventBus;
import app.util.Quadruple;
import app.text.TemplateFormatter;

import com.evsanor.gazette.android.R;
import com.evsanor.pressreader.android.banners.model.TrialEligibilityResponse;
import com.evsanor.pressreader.android.registration.PromoCampaign;
import com.evsanor.pressreader.android.registration.Subscription;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;

public final class TrialEligibilityConsumer implements io.reactivex.functions.Consumer {
    public final TrialPresenter presenter;
    /**
     * startTrial passes true here; with true, an eligible result shows no confirmation dialog.
     */
    public final boolean confirm;

    public TrialEligibilityConsumer(TrialPresenter presenter, boolean confirm) {
        this.presenter = presenter;
        this.confirm = confirm;
    }

    @Override
    public final void accept(Object value) {
        TrialPresenter presenter = this.presenter;
        boolean confirm = this.confirm;
        // Any value that is not a Quadruple throws ClassCastException at this cast.
        Quadruple result = (Quadruple) value;
        Objects.requireNonNull(presenter);
        SparseArray advertisingSets = (SparseArray) result.a;
        TrialEligibilityResponse eligibility = (TrialEligibilityResponse) result.b;
        List subsList = (List) result.c;
        Subscription eligibleSubscription = null;

        // Takes the first subscription with a non-null promo campaign; an empty list leaves
        // eligibleSubscription null and sends control to the ineligible path.
        for (Object o : subsList) {
            Subscription subscription = (Subscription) o;
            if (subscription.promoCampaign != null) {
                eligibleSubscription = subscription;
                break;
            }
        }
        // Both must hold: eligible with no promo subscription, or a promo subscription with
        // eligible false, both go to the else branch.
        if (eligibleSubscription != null && eligibility.eligible) {
            if (!confirm) {
                updateTitle(presenter, eligibleSubscription, eligibility);
            }
        } else {
            // A null flag would throw NullPointerException when it is unboxed in the if below.
            Boolean error = (Boolean) result.d;
            if (eligibleSubscription == null) {
                // Scans for a trial subscription; the result is not used.
                Iterator iterator = subsList.iterator();
                while (iterator.hasNext() && ((Subscription) iterator.next()).promoCampaign == null) {}
            }

            // Runs on every non-eligible result, error or not, before either dialog is built.
            AppComponent2.getInstance().getServiceManager().reload();

            // Error case gets a single start-exploring button; its dismiss listener clears the
            // subscriptions.
            if (error) {
                AlertDialog.Builder builder = new AlertDialog.Builder(presenter.createDialogContext());
                builder.setTitle(R.string.trial_error_eligibility_title);
                builder.setMessage(R.string.trial_error_eligibility_unlimited);
                builder.setNegativeButton(R.string.trial_error_eligibility_unlimited_start_exploring, new ExploringClickListener(presenter));
                DisposeOnDismiss eligibilityDismissListener = new DisposeOnDismiss(presenter);
                builder.setOnDismissListener(eligibilityDismissListener);
                builder.show();


            } else {

                // Ineligible without error: yes is handled by DialogClickListener with kind 0, no
                // only dismisses; both end in the dismiss listener.
                AlertDialog.Builder builder = new AlertDialog.Builder(presenter.createDialogContext());
                builder.setTitle(R.string.trial_error_eligibility_title);
                builder.setMessage(R.string.trial_error_eligibility);
                builder.setPositiveButton(R.string.btn_yes, new DialogClickListener(presenter, 0));
                builder.setNegativeButton(R.string.btn_no, new NoClickListener(presenter));
                EligibilityDismissListener dismissListener = new EligibilityDismissListener(presenter);
                builder.setOnDismissListener(dismissListener);
                builder.show();
            }
            // Posted right after the dialog is shown, on both branches.
            EventBus.instance.post(new TrialIneligibleEvent());
        }

    }

    /**
     * Builds and shows the trial confirmation dialog, replacing the {price}, {duration} and
     * {start_date} tokens of the body string via TemplateFormatter.
     */
    private static final void updateTitle(TrialPresenter presenter, Subscription eligibleSubscription, TrialEligibilityResponse response) {
        String confirmationMsg = presenter.activity.getString(R.string.pressreader_7day_trial_2018_ConfirmationBody);
        PromoCampaign promoCampaign = eligibleSubscription.promoCampaign;
        Map placeholdersMap = new HashMap();
        placeholdersMap.put("{price}", eligibleSubscription.price);
        // Day, short month name and four-digit year, formatted in the device's default locale.
        final String DATE_FORMAT = "d MMM yyyy";
        Calendar calendar;
        if (promoCampaign != null){
            calendar = Calendar.getInstance();
            // Field 5 is Calendar.DAY_OF_MONTH, so the start date is today plus priority days;
            // priority 7 gives a date one week ahead, rolling month and year as needed.
            calendar.add(5, promoCampaign.priority);
            placeholdersMap.put("{duration}", String.valueOf(promoCampaign.priority));
            placeholdersMap.put("{start_date}", (new SimpleDateFormat( DATE_FORMAT, Locale.getDefault())).format(calendar.getTime()));
        } else {
            // Without a campaign both tokens are mapped to empty strings.
            placeholdersMap.put("{duration}", "");
            placeholdersMap.put("{start_date}", "");
        }

        confirmationMsg = TemplateFormatter.format(confirmationMsg,placeholdersMap);

        AlertDialog.Builder builder = new AlertDialog.Builder(presenter.createDialogContext(), R.style.Theme_Pressreader_Info_Dialog_Alert);
        builder.setTitle(R.string.pressreader_7day_trial_2018_ConfirmationTitle);
        builder.setMessage(confirmationMsg);
        builder.setPositiveButton(R.string.pressreader_7day_trial_2018_ConfirmationOK, new ConfirmClickListener(presenter, eligibleSubscription, response));
        builder.setNegativeButton(R.string.pressreader_7day_trial_2018_ConfirmationCancel, new CancelClickListener(presenter));
        // Cancel clears the subscriptions, and so does the cancel button; the OK button only
        // dismisses, since this dialog has no dismiss listener.
        DisposeOnCancel disposeOnCancel = new DisposeOnCancel(presenter);
        builder.setOnCancelListener(disposeOnCancel);
        builder.show();
    }

}
