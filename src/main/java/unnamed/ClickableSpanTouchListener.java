/*
 * Makes clickable spans in a TextView react to touches. onTouch maps the touch point to a
 * character offset with getOffsetAtTouch, then finds the first ClickableSpan over that character
 * with getClickableSpanAt. When a span is found, the gesture is consumed, and onClick runs only on
 * ACTION_UP.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.text.Layout;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

/**
 * @Description: (点击span文字)
 */
public class ClickableSpanTouchListener implements View.OnTouchListener {

    public static ClickableSpan getClickableSpanAt(TextView textView, int offset) {
        if (textView == null || offset < 0) return null;

        CharSequence text = textView.getText();
        if (!(text instanceof Spanned)) return null;
        // Looks for spans overlapping the single character from offset to offset+1, and the first
        // one returned wins. The -1 that getOffsetAtTouch returns for a miss is rejected above.
        ClickableSpan[] spans = ((Spanned) text).getSpans(offset, offset + 1, ClickableSpan.class);
        if (spans == null || spans.length <= 0) return null;
        return spans[0];
    }

    public static int getOffsetAtTouch(TextView textView, MotionEvent event) {
        if (textView == null || event == null) {
            return -1;
        }
        int touchX = (int) event.getX();
        int touchY = (int) event.getY();

        // get the viewport coordinates relative to the view
        touchX -= textView.getTotalPaddingLeft();
        touchY -= textView.getTotalPaddingTop();

        // Adding the scroll puts the point in layout coordinates when the text is scrolled.
        touchX += textView.getScrollX();
        touchY += textView.getScrollY();

        Layout layout = textView.getLayout();
        if (layout == null) return -1;
        int touchedLine = layout.getLineForVertical(touchY);
        // Touches beside a line's text, such as past the end of a short line, map to no offset.
        if (touchX < layout.getLineLeft(touchedLine) || touchX > layout.getLineRight(touchedLine)
                || touchY < layout.getLineTop(touchedLine) || touchY > layout.getLineBottom(touchedLine)) {
            // the place touched is not a real text offset
            return -1;
        }

        int touchedOffset = layout.getOffsetForHorizontal(touchedLine, touchX);

        // For example, with 100 characters of text and 10 of them ellipsized on this line, offsets
        // above 90 are rejected.
        if (touchedOffset > textView.getText().length() - layout.getEllipsisCount(touchedLine)) {
            // the place touched is in the ellipses, or right after it
            return -1;
        }
        // getOffsetForHorizontal returns the nearest character boundary, so a touch on the right
        // half of a character yields the next offset. Stepping back one selects the character
        // under the finger.
        if (layout.getPrimaryHorizontal(touchedOffset) > touchX) {
            // the place touched is more left than the character touched
            touchedOffset--;
        }

        return touchedOffset;
    }

    @Override
    @SuppressLint("ClickableViewAccessibility")
    public boolean onTouch(View widget, MotionEvent event) {
        if (!(widget instanceof TextView)) return false;
        TextView textView = ((TextView) widget);
        CharSequence text = textView.getText();
        if (!(text instanceof Spanned)) return false;
        int eventAction = event.getAction();
        // Returning true on DOWN claims the gesture so the following UP reaches this listener;
        // MOVE and other actions are not consumed.
        if (eventAction == MotionEvent.ACTION_UP || eventAction == MotionEvent.ACTION_DOWN) {
            int touchedOffset = getOffsetAtTouch(textView, event);
            ClickableSpan clickableSpan = getClickableSpanAt(textView, touchedOffset);
            if (clickableSpan != null) {
                if (eventAction == MotionEvent.ACTION_UP) {
                    clickableSpan.onClick(textView);
                }
                return true;
            }
        }
        return false;
    }
}
