/*
 * Shows two feed dialogs in a plain Robolectric activity and drives their confirm buttons. The
 * invitation-code dialog ignores a blank code and stays open; for a padded code it trims it,
 * passes it to the listener and closes. The block-confirm dialog, built with name "Ann" and status
 * 1, shows the unblock title with that name and hands the same status to the listener on confirm
 * before it closes.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.EditText;
import android.widget.TextView;

import com.hk.ugc.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

/** The rules of the dialogs the album and block flows rest on. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class FeedDialogsTest {

    /**
     * JUnit creates a new test instance for each test method, so each test gets its own freshly
     * set-up activity.
     */
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

    @Test
    public void invitationCodeIsTrimmedAndAnEmptyCodeKeepsTheDialogOpen() {
        List<String> codes = new ArrayList<>();
        InvitationCodeDialog dialog = new InvitationCodeDialog(activity, 1);
        dialog.setInputListener(new InvitationCodeDialog.InputListener() {
            @Override
            public void onCancel() {
            }

            @Override
            public void onConfirm(String input) {
                codes.add(input);
            }
        });
        dialog.show();
        EditText input = dialog.findViewById(R.id.feed_invitation_input);

        // Spaces only: after trimming this is empty, so confirm must neither call the listener nor
        // dismiss the dialog.
        input.setText("   ");
        dialog.findViewById(R.id.tv_confirm).performClick();
        assertTrue(dialog.isShowing());
        assertTrue(codes.isEmpty());

        // Leading and trailing spaces are removed, giving "AB12" as the only code the listener
        // receives.
        input.setText("  AB12 ");
        dialog.findViewById(R.id.tv_confirm).performClick();
        assertFalse(dialog.isShowing());
        assertEquals(List.of("AB12"), codes);
    }

    @Test
    public void blockConfirmOffersUnblockForABlockedUserAndPassesTheStatusOn() {
        // Starts at -1, so a confirm that never ran can be told apart from one that passed 0.
        int[] confirmed = {-1};
        // Status 1 makes the dialog show the unblock wording, and the same 1 must come back
        // through onConfirm.
        BlockConfirmDialog dialog = new BlockConfirmDialog(activity, "Ann", 1, new BlockConfirmDialog.BlockConfirmListener() {
            @Override
            public void onCancel() {
            }

            @Override
            public void onConfirm(int type) {
                confirmed[0] = type;
            }
        });
        dialog.show();
        TextView title = dialog.findViewById(R.id.feed_dialog_title);
        assertEquals(activity.getString(R.string.feed_unblock_title, "Ann"), title.getText().toString());

        dialog.findViewById(R.id.tv_confirm).performClick();
        assertEquals(1, confirmed[0]);
        assertFalse(dialog.isShowing());
    }
}
