package unnamed

import android.content.Context
import android.text.TextUtils
import android.widget.TextView
import com.gartelin.pictorial.ninetwo.haokanugc.account.AtPersonKeyWordBean
import com.google.gson.reflect.TypeToken

/**
 * Shows a post's description in a TextView: the author's name (a link to the author's page) in
 * front, the people it mentions highlighted, folded to the short form with a "more" link or
 * unfolded with a "fold" link. The mentions come as the JSON list the post carries
 * (contentExtra).
 */
object DescTextHelper {

    /** Returns the spans of the mentioned people, or null for an empty text. */
    fun render(
        context: Context, textView: TextView, authorName: String?, authorId: String?, text: String?,
        contentExtra: String?, fold: Boolean
    ): ArrayList<AtPersonSpan>? {
        var mentions: List<AtPersonKeyWordBean>? = null
        if (!TextUtils.isEmpty(contentExtra)) {
            mentions = JsonUtil.fromJsonType<List<AtPersonKeyWordBean>>(
                contentExtra, object : TypeToken<List<AtPersonKeyWordBean>>() {}.type
            )
        }
        return MentionSpanHelper.setFoldableText(context, textView, authorName, authorId, text, mentions, fold)
    }
}
