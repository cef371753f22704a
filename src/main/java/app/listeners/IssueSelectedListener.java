/*
 * Dropdown callback that moves the reader to a chosen page. It stores the page number as the
 * issue's priority before telling the screen about the selection; the toggles read that same
 * priority field as the current page.
 */
package app.listeners;

import androidx.annotation.NonNull;

import com.evsanor.pressreader.android.NewspaperView;

import app.article5.Page;
import app.dropdown.DropdownPopup;

public final class IssueSelectedListener implements DropdownPopup.Callback {
    @NonNull
    public final NewspaperView newspaperView;

    public IssueSelectedListener(@NonNull NewspaperView newspaperView) {
        this.newspaperView = newspaperView;
    }

    @Override
    public void onPageSelected(@NonNull Page page) {
        newspaperView.issue.setPriority(page.number);
        newspaperView.onPageSelected(page.number);
    }
}
