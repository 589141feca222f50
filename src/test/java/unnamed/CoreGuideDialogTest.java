/*
 * Shows the guide's bottom dialog fragment in a themed Robolectric activity and checks its title
 * and content texts. It then clicks the confirm button and checks that the listener heard exactly
 * one confirm and that the fragment is no longer added. The main looper is idled after showing and
 * after clicking, because DialogFragment.show and dismissal are committed as fragment transactions
 * that run later on the main thread.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.gartelin.pictorial.ninetwo.haokanugc.guide.GuideBottomDialog;
import com.hk.ugc.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

/** The guide's bottom dialog: it shows its texts, and a button closes it before the listener hears. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class CoreGuideDialogTest {

    @Test
    public void confirmClosesTheDialogAndTellsTheListener() {
        ActivityController<AppCompatActivity> controller = Robolectric.buildActivity(AppCompatActivity.class);
        // The theme must be set before setup() builds the activity's window, since the AppCompat
        // views in the dialog need an AppCompat theme to inflate.
        controller.get().setTheme(androidx.appcompat.R.style.Theme_AppCompat_Light);
        AppCompatActivity activity = controller.setup().get();

        // Records each listener call in order, so the final assertion can tell a confirm from a
        // cancel and would also catch a second call.
        List<String> clicks = new ArrayList<>();
        GuideBottomDialog dialog = new GuideBottomDialog();
        dialog.setTitle("Lock screen");
        dialog.setContent("Pick two pictures");
        dialog.setOnDialogClickListener(new GuideBottomDialog.OnDialogClickListener() {
            @Override
            public void onCancel() {
                clicks.add("cancel");
            }

            @Override
            public void onConfirm() {
                clicks.add("confirm");
            }
        });
        dialog.show(activity.getSupportFragmentManager(), "guide");
        // show() only commits a transaction; idling the looper runs it, so getDialog() is non-null
        // and showing when the assertions read it.
        ShadowLooper.idleMainLooper();

        assertTrue(dialog.getDialog().isShowing());
        assertEquals("Lock screen", ((TextView) dialog.getDialog().findViewById(R.id.title_text)).getText().toString());
        assertEquals("Pick two pictures", ((TextView) dialog.getDialog().findViewById(R.id.content_text)).getText().toString());

        dialog.getDialog().findViewById(R.id.confirm_button).performClick();
        // The dismissal is another fragment transaction, so isAdded() only reports false after the
        // looper has run it.
        ShadowLooper.idleMainLooper();

        assertEquals(List.of("confirm"), clicks);
        assertFalse(dialog.isAdded());
    }
}
