package unnamed

import android.content.Context
import android.view.View
import android.widget.PopupWindow

/**
 * Where a guide bubble goes relative to its anchor: the bubble's content is measured (no wider
 * than the screen) so it can be lifted above the anchor by its own height.
 */
class PopupPositionHelper {
    companion object {
        /** [height, width] of the popup's content, or nulls when the popup has no content. */
        fun calculateOffsets(context: Context, popup: PopupWindow?): Array<Int?> {
            val content = popup?.contentView ?: return arrayOf(null, null)
            val widthSpec = View.MeasureSpec.makeMeasureSpec(
                context.resources.displayMetrics.widthPixels, View.MeasureSpec.AT_MOST)
            val heightSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED)
            content.measure(widthSpec, heightSpec)
            return arrayOf(content.measuredHeight, content.measuredWidth)
        }
    }
}
