package unnamed;

/**
 * Slot type of the comment input dialog's keyboard helper (CommentInputDialog.inputHelper). The
 * dialog shows and hides the keyboard itself, so nothing is asked of it.
 */
public class InputHelper {
}
