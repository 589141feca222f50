/*
 * Builds styled text for titles and descriptions and sets it on a TextView. The styling has three
 * parts: a bold clickable author-nickname span at the start, a grey "more" or "fold" label when a
 * description is longer than the limit, and a clickable span on each occurrence of every mention
 * keyword. setFoldableText and setTextWithMentions prepare the SpannableStringBuilder and then
 * call applyMentionSpans. That method either hands the text to AutoLineTextView or scans for
 * keywords itself, then sets the text, running it through emoji processing when enabled.
 * applyHighlight styles keywords on its own, and three instance methods estimate a string's width
 * from its byte length.
 */
package unnamed;

import androidx.annotation.NonNull;
import android.content.Context;
import android.graphics.Typeface;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.style.CharacterStyle;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.TextView;

import com.gartelin.pictorial.ninetwo.haokanugc.account.AtPersonKeyWordBean;
import com.gartelin.pictorial.ninetwo.haokanugc.account.PersonalCenterActivity;
import com.gartelin.pictorial.ninetwo.views.AutoLineTextView;
import com.hk.ugc.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 描 述： @人 及 关键字高亮 span 构建的助手类
 */
public class MentionSpanHelper {

    // 最长显示 50 字符
    public static final int MAX_DESC_LENGTH = 50;

    /**
     * 构建 @人 span 信息
     *
     * @param context                     上下文
     * @param title                       要设置的 TextView
     * @param stringBuilder               原始标题字符串
     * @param atPersonKeyWordBeanList     @人 信息的集合
     * @return type 为 1 的 @人 span 列表
     */
    public static ArrayList<AtPersonSpan> applyMentionSpans(Context context, TextView title, SpannableStringBuilder stringBuilder,
                                                            List<AtPersonKeyWordBean> atPersonKeyWordBeanList) {
        ArrayList<AtPersonSpan> atPersonSpanList = new ArrayList<>();
        // AutoLineTextView places the mention spans itself, so on this path the returned list
        // stays empty.
        if (title instanceof AutoLineTextView) {
            ((AutoLineTextView) title).setMentionText(stringBuilder,atPersonKeyWordBeanList);
        } else if (atPersonKeyWordBeanList != null && atPersonKeyWordBeanList.size() > 0) {
            String titleStr = stringBuilder.toString();

            title.getSolidColor();

            for (int i = 0; i < atPersonKeyWordBeanList.size(); i++) {
                AtPersonKeyWordBean atPersonBean = atPersonKeyWordBeanList.get(i);
                String keyword = atPersonBean.keyword;
                int startIndex = 0;
                // An empty keyword is skipped, since indexOf("") would match at every position
                // without moving forward. The search resumes after each match, so overlapping hits
                // are not styled: "@ab" in "@ab @ab" gets ranges 0-3 and 4-7. titleStr is a copy
                // taken before the loop, which is sound because setSpan adds styling without
                // changing the characters.
                while (!TextUtils.isEmpty(keyword) && startIndex < stringBuilder.length() && (startIndex = titleStr.indexOf(keyword, startIndex)) > -1) {

                    // Each occurrence gets its own span object, because setting a span object that
                    // is already attached only moves it to the new range.
                    AtPersonSpan atPerson = new AtPersonSpan(context, atPersonBean);
                    // Spans of every type are attached to the text, but only type 1 spans are
                    // returned to the caller.
                    if (atPersonBean.type == 1) {
                        atPersonSpanList.add(atPerson);
                    }
                    stringBuilder.setSpan(atPerson, startIndex, startIndex + keyword.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    startIndex += keyword.length();
                }
            }

        }

        if (MultiLangManager.shouldProcessEmoji()) {
            title.setText(EmojiHelper.getInstance().process(stringBuilder));
        } else {
            title.setText(stringBuilder);
        }

        return atPersonSpanList;
    }

    public static ArrayList<AtPersonSpan> setFoldableText(Context context, TextView desc, String authorNickName,String atNickName,String descText, List<AtPersonKeyWordBean> atPersonKeyWordBeanList,
                                                    boolean isfold) {
        // Empty text clears the view and returns null, not an empty list.
        if (TextUtils.isEmpty(descText)) {
            desc.setText("");
            return null;
        }

        int maxDescLength = MAX_DESC_LENGTH;
        if (!TextUtils.isEmpty(authorNickName)) {
            // The limit grows by atNickName's length even though the check is on authorNickName.
            // For example, a 3-character atNickName gives 53.
            maxDescLength += atNickName.length();  //有作者时，可显示长度加上昵称长度
        }

        boolean showExpand = descText.length() > maxDescLength;

        if (showExpand) {
            String moreString;
            // When folded, the text is cut to the limit and the "more" label is appended. When
            // unfolded, the full text is kept and the "fold" label is appended.
            if (isfold) {
                moreString = MultiLangManager.getString("descMore", R.string.descMore);
                descText = descText.substring(0, maxDescLength) + moreString;
            } else {
                moreString = MultiLangManager.getString("descFold", R.string.descFold);
                descText = descText + moreString;
            }

            SpannableStringBuilder sp = new SpannableStringBuilder(descText);

            if (!TextUtils.isEmpty(authorNickName)) {
                // The clickable range covers authorNickName's length from index 0, so the text is
                // expected to begin with the author's name. A click opens the profile for
                // atNickName.
                sp.setSpan(new MentionSpanHelper.MentionClickableSpan(context,atNickName), 0, authorNickName.length() , Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }

            // lastIndexOf finds the appended label at the end, even if the same words appear
            // earlier in the description.
            int startOfMore = descText.lastIndexOf(moreString);
            sp.setSpan(new ForegroundColorSpan(0xFF999999), startOfMore, startOfMore + moreString.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);

            return applyMentionSpans(context, desc, sp, atPersonKeyWordBeanList);
        } else {
            SpannableStringBuilder sp = new SpannableStringBuilder(descText);
            if (!TextUtils.isEmpty(authorNickName)) {
                sp.setSpan(new MentionSpanHelper.MentionClickableSpan(context,atNickName), 0, authorNickName.length() , Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            return applyMentionSpans(context, desc, sp, atPersonKeyWordBeanList);
        }

    }

    public static void setTextWithMentions(Context context, TextView tvContent, String authorNickName, String atNickName, String content, List<AtPersonKeyWordBean> atPersonKeyWordBeanList) {
        if (TextUtils.isEmpty(content)) {
            tvContent.setText("");
            return;
        }
        SpannableStringBuilder sp = new SpannableStringBuilder(content);
        if (!TextUtils.isEmpty(authorNickName)) {
            sp.setSpan(new MentionSpanHelper.MentionClickableSpan(context, atNickName), 0, authorNickName.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        applyMentionSpans(context,tvContent, sp, atPersonKeyWordBeanList);
    }

    /**
     * 为输入中的关键字构建富文本格式
     *
     * @param input             要处理的输入数据
     * @param stringBuilder     要设置的富文本, 如果为空会进行初始化新建
     * @param keyWord           要锁定的关键字
     * @param characterStyle    要设置的富文本属性
     * @return 设置了关键字样式的富文本
     */
    public static SpannableStringBuilder applyHighlight(String input, SpannableStringBuilder stringBuilder, String keyWord, CharacterStyle characterStyle) {
        if (input == null) {
            return new SpannableStringBuilder("");
        }

        if (stringBuilder == null) {
            stringBuilder = new SpannableStringBuilder(input);
        }

        int startIndex = 0;
        // Match positions come from input but are applied to stringBuilder, so a builder passed in
        // must hold the same characters. CharacterStyle.wrap gives each match its own span
        // instance, so one style can cover several ranges.
        while (!TextUtils.isEmpty(keyWord) && startIndex < input.length() && (startIndex = input.indexOf(keyWord, startIndex)) > -1) {
            stringBuilder.setSpan(CharacterStyle.wrap(characterStyle), startIndex, startIndex + keyWord.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            startIndex += keyWord.length();
        }

        return stringBuilder;
    }

    public static class MentionClickableSpan extends ClickableSpan {
        public Context context;
        public String nickname;

        public MentionClickableSpan(Context context, String nickname) {
            this.context = context;
            this.nickname = nickname;
        }

        @Override
        public void updateDrawState(@NonNull TextPaint ds) {
            // The author name is drawn dark grey at 14sp, bold, with no underline, overriding the
            // default link look of ClickableSpan.
            ds.setColor(0xff333333);
            ds.setTextSize(DimenUtil.spToPx(context, 14f));
            ds.setUnderlineText(false);
            Typeface tf = Typeface.defaultFromStyle(Typeface.BOLD);
            ds.setTypeface(tf);
        }

        @Override
        public void onClick(View widget) {
            // A null nickname makes the click do nothing.
            if (nickname != null) {
                PersonalCenterActivity.start(context, nickname);
            }
        }

    }

    public final int countDoubleByteChars(String s) {
        int doubleByteChars = 0;

        // Uses the platform default charset. Under UTF-8, a CJK character takes 3 bytes, so "a中"
        // gives (4 - 2) / 2 = 1.
        byte[] bytes = s.getBytes();
        doubleByteChars = (bytes.length - s.length()) / 2;

        return doubleByteChars;
    }

    public final int getVisualLength(String s) {
        int bytesLength = 0;
        byte[] bytes = s.getBytes();
        int s_len = s.length();
        // Subtracts the multibyte count from the length. For example, "a中" gives 2 - (4 - 2) / 2 =
        // 1.
        bytesLength = s_len - (bytes.length - s_len) / 2;
        return bytesLength;
    }

    public final int getEstimatedWidth(String s) {
        // Integer division of the byte count plus the character count. For example, "a中" gives (4
        // + 2) / 4 = 1.
        return (s.getBytes().length + s.length()) / 4;
    }

}
