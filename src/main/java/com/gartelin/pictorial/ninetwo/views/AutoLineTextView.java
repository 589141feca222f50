package com.gartelin.pictorial.ninetwo.views;

import android.content.Context;
import android.text.Layout;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import com.gartelin.pictorial.ninetwo.haokanugc.account.AtPersonKeyWordBean;

import java.util.List;

import unnamed.AtPersonSpan;

/**
 * TextView for profile signatures: lines are filled greedily (simple break strategy, no
 * balancing or hyphenation), and the @mentions of the text are turned into clickable spans.
 */
public class AutoLineTextView extends AppCompatTextView {

    public AutoLineTextView(Context context) {
        this(context, null);
    }

    public AutoLineTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBreakStrategy(Layout.BREAK_STRATEGY_SIMPLE);
    }

    /**
     * Marks every occurrence of each mention keyword in text with its own AtPersonSpan (an empty
     * keyword is skipped) and shows the result.
     */
    public void setMentionText(SpannableStringBuilder text, List<AtPersonKeyWordBean> mentions) {
        if (mentions != null) {
            String plain = text.toString();
            for (AtPersonKeyWordBean mention : mentions) {
                String keyword = mention.keyword;
                if (TextUtils.isEmpty(keyword)) {
                    continue;
                }
                int start = plain.indexOf(keyword);
                while (start > -1) {
                    text.setSpan(new AtPersonSpan(getContext(), mention), start,
                            start + keyword.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    start = plain.indexOf(keyword, start + keyword.length());
                }
            }
        }
        setText(text);
    }
}
