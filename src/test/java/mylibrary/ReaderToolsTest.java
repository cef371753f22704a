package mylibrary;

import static mylibrary.PageViewTest.openReader;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static start.AppStartTest.shows;
import static start.AppStartTest.waitFor;

import android.app.Dialog;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.ListView;
import app.menu.MenuItem2;
import app.bookmarks.RalraRoTextViewFragment;
import app.reading.widgets.TextScaler;
import com.evsanor.gazette.android.R;
import com.evsanor.pressreader.android.NewspaperView;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

/** The reader's toolbar: listen runs its handler (the issue's share chooser); in text mode the menu's font size resizes the text, and a recreated text view keeps working buttons. */
@RunWith(RobolectricTestRunner.class)
public class ReaderToolsTest {
    @Test
    public void listenSharesTheIssueAndFontResizesTheText() {
        NewspaperView reader = openReader();
        reader.pageToolbar.findViewById(R.id.iv_tools_listen).performClick();
        ShadowActivity shadow = Shadows.shadowOf(reader);
        // The reader's own start is still queued before what the button starts.
        waitFor(() -> shadow.peekNextStartedActivity() != null && (Intent.ACTION_CHOOSER.equals(shadow.peekNextStartedActivity().getAction()) || shadow.getNextStartedActivity() == null));
        Intent send = shadow.getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals(reader.issue.getTitle(), send.getStringExtra(Intent.EXTRA_SUBJECT));

        reader.pageToolbar.findViewById(R.id.tools_switch_to_sf).performClick();
        waitFor(() -> shows(reader.routerFragment, RalraRoTextViewFragment.class));
        RalraRoTextViewFragment text = (RalraRoTextViewFragment) reader.routerFragment.getTopBaseFragment();
        int size = TextScaler.INSTANCE.getScaledSize();
        // The text view's menu offers the font size.
        text.menuNav.performClick();
        ListView menu = text.mActionWindow.getListView();
        for (int i = 0; i < menu.getAdapter().getCount(); i++) {
            if (reader.getString(R.string.btn_font_size).equals(((MenuItem2) menu.getAdapter().getItem(i)).title)) menu.getAdapter().getView(i, null, menu).performClick();
        }
        Dialog d = ShadowDialog.getLatestDialog();
        assertTrue(d.isShowing());
        ((ViewGroup) ((ViewGroup) d.findViewById(androidx.appcompat.R.id.custom)).getChildAt(0)).getChildAt(1).performClick();
        assertTrue(TextScaler.INSTANCE.getScaledSize() > size);

        // Detached and attached again, the same text view fragment gets a new view, whose buttons work.
        reader.routerFragment.getChildFragmentManager().beginTransaction().detach(text).commitNow();
        reader.routerFragment.getChildFragmentManager().beginTransaction().attach(text).commitNow();
        assertTrue(text.requireView().findViewById(R.id.tools_favorite).hasOnClickListeners());
    }
}
