/*
 * Seeds the translation repository and the state preferences before opening Settings, then drives
 * the auto-translate screen reached from the privacy section's sixth item. The switch tap is
 * checked straight from the state preferences, and a deleted pair is checked both in the on-screen
 * list and in the stored set.
 */
package account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static start.AppStartTest.waitFor;

import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.view.ViewGroup;
import androidx.appcompat.app.AlertDialog;
import app.article.ViewMode;
import app.di2.AppComponent2;
import com.evsanor.gazette.android.R;
import com.evsanor.pressreader.android.oem.Main;
import java.util.Set;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import start.AppStartTest;
import start.MoreTest;

/** Settings' translation item opens the auto-translate screen; its switch and a deleted language pair are stored. */
@RunWith(RobolectricTestRunner.class)
public class AutoTranslateSettingsTest {
    @Test
    public void switchAndDeletedPairAreStored() {
        Main main = AppStartTest.openHome();
        // Auto-translation on for the text view, as TranslationController sets it when the remote config allows it.
        AppComponent2.getInstance().getTranslationController().getAutoTranslationRepository().getTypeEnabledMap().put(ViewMode.TEXT_VIEW, true);
        SharedPreferences state = main.getSharedPreferences("state", 0);
        // Two stored pairs give the two rows that the count below expects; apply updates the
        // in-memory preferences at once, so the screen sees them when it opens.
        state.edit().putStringSet("auto_translation_pairs", Set.of("fr-en", "de-en")).apply();
        SettingsTest.open(main, MoreTest.openMore(main), null).findViewById(R.id.privacySection).findViewById(R.id.sixthItem).performClick();
        waitFor(() -> main.findViewById(R.id.auto_translate_check_box) != null);
        main.findViewById(R.id.auto_translate_check_box).performClick();
        // The default is true, so a missing key fails here too; passing proves the tap wrote
        // false.
        assertFalse(state.getBoolean("auto_translation_in_settings", true));
        ViewGroup pairs = main.findViewById(R.id.options_container);
        assertEquals(2, pairs.getChildCount());
        // Deleting asks for confirmation, and the positive button on the latest dialog carries it
        // out.
        pairs.getChildAt(0).findViewById(R.id.delete_image_view).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Waited for rather than asserted at once; afterwards the stored set drops from two
        // entries to one.
        waitFor(() -> pairs.getChildCount() == 1);
        assertEquals(1, state.getStringSet("auto_translation_pairs", null).size());
    }
}
