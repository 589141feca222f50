package unnamed

import android.view.View
import com.hk.ugc.R

/**
 * Time (ms) of the view's last accepted click, kept on the view itself; 0 before the first one.
 * Click handlers compare it with the current time to drop repeated taps.
 */
var View.lastClickTime: Long
    get() = getTag(R.id.feed_last_click_time) as? Long ?: 0L
    set(value) = setTag(R.id.feed_last_click_time, value)
