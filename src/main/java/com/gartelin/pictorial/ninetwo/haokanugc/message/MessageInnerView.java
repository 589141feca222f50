/*
 * Shows the user's messages in pages of PAGE_SIZE fetched through ApiRequests, kept in one list
 * that the adapter and the scroll listener share, with title rows inserted by addWithDayTitles.
 * Pull to refresh, onShow, a retry from the prompt and the first onResume each fetch page 1 and
 * replace the list. Scrolling to within five rows of the end fetches nextPage and appends it. The
 * loading flag lets only one request run at a time, hasMore stops paging after a short or empty
 * page, and a successful page clears the unread-message flag in PrefsUtils.
 */
package com.gartelin.pictorial.ninetwo.haokanugc.message;

import android.content.Context;
import android.text.format.DateUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.gartelin.pictorial.ninetwo.base.Base92Activity;
import com.gartelin.pictorial.ninetwo.base.PromptHelper;
import com.gartelin.pictorial.ninetwo.haokanugc.beans.ResponseBody_MessageV3;
import com.gartelin.pictorial.ninetwo.haokanugc.pirvateletter.PrivateLetterActivity;
import com.gartelin.pictorial.ninetwo.http.models.ApiRequests;
import com.gartelin.pictorial.ninetwo.views.container.BaseCustomView;
import com.hk.ugc.R;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Map;

import unnamed.DataCallback;
import unnamed.MessageInnerAdapter;
import unnamed.MultiLangManager;
import unnamed.PrefsUtils;

/**
 * The user's messages (comments, replies, likes, follows, reports...), newest first, page by
 * page, with a day title row (type 999) before the messages of each day. Above the list, the entry
 * to the private letters. Loads when first resumed and again when shown anew (onShow); once
 * loaded, the unread mark is cleared.
 */
public class MessageInnerView extends BaseCustomView {
    public static final int PAGE_SIZE = 20;
    /**
     * The type value that marks a day title row; such rows hold only msgtime and the formatted
     * date in content.
     */
    public static final int TYPE_DAY = 999;

    public Base92Activity activity;
    public SwipeRefreshLayout refreshLayout;
    public RecyclerView recyclerView;
    public LinearLayoutManager layoutManager;
    public MessageInnerAdapter adapter;
    /**
     * Holds title rows as well as messages; it is passed to the adapter, changed in place, and
     * each change is followed by notifyDataSetChanged.
     */
    public final List<ResponseBody_MessageV3.MessageV3> messages = new ArrayList<>();
    /**
     * The page to ask for on the next append: one past the page that last succeeded.
     */
    public int nextPage = 1;
    public boolean hasMore = true;
    public boolean loading;
    /**
     * Set when a load starts, not when it succeeds, so onResume fetches only once even if that
     * fetch fails.
     */
    public boolean loaded;

    public MessageInnerView(Context context) {
        this(context, null);
    }

    public MessageInnerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MessageInnerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(context).inflate(R.layout.social_messageinnerview, this, true);
        // activity stays null when the view is not inside a Base92Activity, and is passed as it is
        // to the adapter.
        if (context instanceof Base92Activity) {
            activity = (Base92Activity) context;
        }
        ((android.widget.TextView) findViewById(R.id.social_message_title))
                .setText(MultiLangManager.getString("social_messages", R.string.social_messages));
        android.widget.TextView letters = findViewById(R.id.social_message_letters);
        letters.setText(MultiLangManager.getString("social_private_letters", R.string.social_private_letters));
        letters.setOnClickListener(v -> PrivateLetterActivity.start(getContext()));

        refreshLayout = findViewById(R.id.social_message_refresh);
        refreshLayout.setOnRefreshListener(() -> load(true));
        recyclerView = findViewById(R.id.social_message_list);
        layoutManager = new LinearLayoutManager(context);
        recyclerView.setLayoutManager(layoutManager);
        adapter = new MessageInnerAdapter(activity, this, messages);
        recyclerView.setAdapter(adapter);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView view, int newState) {
                if (newState == RecyclerView.SCROLL_STATE_IDLE && hasMore
                        && layoutManager.findLastVisibleItemPosition() + 5 >= messages.size()) {
                    load(false);
                }
            }
        });
        initPromptHelper(context, (ViewGroup) findViewById(R.id.social_message_content), new PromptHelper.PromptCallback() {
            @Override
            public void onRetry(int state) {
                load(true);
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        if (!loaded) {
            load(true);
        }
    }

    @Override
    public void onShow() {
        load(true);
    }

    /** Fetches the first page again (first) or the next one. */
    public void load(final boolean first) {
        // A pull while a request runs, or an append after the last page, only stops the refresh
        // spinner; a first-page load ignores hasMore.
        if (loading || (!first && !hasMore)) {
            refreshLayout.setRefreshing(false);
            return;
        }
        loading = true;
        loaded = true;
        // A refresh always asks for page 1; nextPage is read only for appends.
        final int page = first ? 1 : nextPage;
        Map<String, Object> params = ApiRequests.userParams();
        params.put("pageIndex", page);
        params.put("pageSize", PAGE_SIZE);
        ApiRequests.load(getContext(), ApiRequests.api().getMessageListV3(params),
                new DataCallback<List<ResponseBody_MessageV3.MessageV3>>() {
                    @Override
                    public void onBegin() {
                        // The full-page loading prompt covers only an empty list; when items are
                        // shown, no prompt covers them.
                        if (first && messages.isEmpty()) {
                            showPromptLoading();
                        }
                    }

                    @Override
                    public void onDataSucess(List<ResponseBody_MessageV3.MessageV3> data) {
                        finish();
                        if (first) {
                            // The list is cleared only now, so a refresh keeps the old items on
                            // screen until new ones arrive.
                            messages.clear();
                        }
                        addWithDayTitles(data);
                        nextPage = page + 1;
                        // A full page means more may follow: a page of 20 items keeps paging on,
                        // while a page of 13 stops it.
                        hasMore = data.size() >= PAGE_SIZE;
                        adapter.notifyDataSetChanged();
                        hidePrompt();
                        PrefsUtils.setHasUnreadMessage(getContext(), false);
                    }

                    @Override
                    public void onDataEmpty() {
                        finish();
                        // An empty page ends paging either way. For a refresh it also empties the
                        // list and shows the empty prompt; for an append, the list stays as it is.
                        hasMore = false;
                        if (first) {
                            messages.clear();
                            adapter.notifyDataSetChanged();
                            showPromptEmpty();
                        }
                    }

                    @Override
                    public void onDataFailed(String msg) {
                        finish();
                        // Errors get a prompt only when nothing is shown; otherwise the current
                        // items stay.
                        if (messages.isEmpty()) {
                            showPromptFailed();
                        }
                    }

                    @Override
                    public void onNetError() {
                        finish();
                        if (messages.isEmpty()) {
                            showPromptNetError();
                        }
                    }

                    // Every reply path calls this first, so the spinner stops and the next load is
                    // allowed.
                    private void finish() {
                        loading = false;
                        refreshLayout.setRefreshing(false);
                    }
                }, body -> body.list);
    }

    /** Appends the messages, putting a day title row before the first message of each day. */
    public void addWithDayTitles(List<ResponseBody_MessageV3.MessageV3> data) {
        // Stays at -1 while the list holds no real message, so the first message always gets a
        // title.
        long lastDay = -1;
        // Searches back past title rows to the newest real message, so a page that continues the
        // same day adds no second title for it.
        for (int i = messages.size() - 1; i >= 0; i--) {
            if (messages.get(i).type != TYPE_DAY) {
                lastDay = dayOf(messages.get(i).msgtime);
                break;
            }
        }
        for (ResponseBody_MessageV3.MessageV3 message : data) {
            long day = dayOf(message.msgtime);
            if (day != lastDay) {
                ResponseBody_MessageV3.MessageV3 title = new ResponseBody_MessageV3.MessageV3();
                title.type = TYPE_DAY;
                title.msgtime = message.msgtime;
                // The title shows the date of the first message of its day, in the device's date
                // format.
                title.content = DateUtils.formatDateTime(getContext(), message.msgtime, DateUtils.FORMAT_SHOW_DATE);
                messages.add(title);
                lastDay = day;
            }
            messages.add(message);
        }
    }

    public static long dayOf(long millis) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(millis);
        // Year times 1000 plus day of year gives one number per local day. Day of year is at most
        // 366, so days of different years never collide.
        return calendar.get(Calendar.YEAR) * 1000L + calendar.get(Calendar.DAY_OF_YEAR);
    }

    @Override
    public void onDestroy() {
        adapter.clearActivity();
        super.onDestroy();
    }
}
