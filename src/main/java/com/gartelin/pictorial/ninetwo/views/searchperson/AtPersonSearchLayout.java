/*
 * Drives an "@" mention picker from the edits of one EditText. Each edit re-scans the word before
 * the cursor. When that word begins with "@", the layout shows, hides the cover view and schedules
 * a server search for the text after the "@". Every keystroke reschedules that search, so it is
 * sent only after a 300 ms pause. Results fill an inner adapter whose rows, when tapped, rewrite
 * the word in the EditText and close the picker. mentionStart, keyword and the request in flight
 * are the shared state, and close resets all of them.
 */
package com.gartelin.pictorial.ninetwo.views.searchperson;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.gartelin.netmodule.BaseApi;
import com.gartelin.netmodule.basebeans.BaseBean;
import com.gartelin.pictorial.ninetwo.haokanugc.beans.BasePersonBean;
import com.gartelin.pictorial.ninetwo.haokanugc.beans.ResponseBody_SearchPersonList;
import com.hk.ugc.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import unnamed.AndroidSchedulers;
import unnamed.ApiService;
import unnamed.Disposable3;
import unnamed.ResultObserver;
import unnamed.RetrofitHelper;
import unnamed.ThreadPoolManager;
import unnamed.UserInfo;

/**
 * The "@" picker of the post editor. While the word before the cursor starts with "@", this layout
 * replaces the given card and lists the users whose names match the rest of the word (searched on
 * the server, 300 ms after the last keystroke); a tap puts "@name " in place of the word.
 */
public class AtPersonSearchLayout extends FrameLayout {

    private static final long SEARCH_DELAY_MS = 300;

    private final RecyclerView listView;
    private final PersonAdapter adapter = new PersonAdapter();
    /**
     * A single Runnable instance, so removeCallbacks can cancel the search posted by the previous
     * keystroke.
     */
    private final Runnable searchTask = this::search;
    private EditText editText;
    private View coverView;
    /** Index of the "@" of the word being typed, or -1 when no mention is being typed. */
    private int mentionStart = -1;
    /**
     * Text between the "@" and the cursor; it is empty right after "@" is typed, and the search
     * still sends it then.
     */
    private String keyword = "";
    /**
     * Handle of the search in flight, null when there is none; it is kept so the search can be
     * cancelled.
     */
    private Disposable3 request;

    public AtPersonSearchLayout(Context context) {
        this(context, null);
    }

    public AtPersonSearchLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        listView = new RecyclerView(context);
        listView.setLayoutManager(new LinearLayoutManager(context));
        listView.setAdapter(adapter);
        addView(listView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        // Hidden until an "@" word is typed.
        setVisibility(GONE);
    }

    /** Watches edit for "@" words; cover is hidden while the picker shows. */
    public void attachTo(EditText edit, View cover) {
        editText = edit;
        coverView = cover;
        edit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                onTextEdited(s);
            }
        });
    }

    private void onTextEdited(Editable text) {
        int cursor = editText.getSelectionEnd();
        int start = cursor - 1;
        // Walks back from the character before the cursor to the first whitespace or "@". Example:
        // in "hi @bo" with the cursor at 6 it stops at 3 on "@"; in "hi bo" it stops at 2 on the
        // space.
        while (start >= 0 && !Character.isWhitespace(text.charAt(start)) && text.charAt(start) != '@') {
            start--;
        }
        // Closes when the cursor is at 0 or less, when the scan ran past the start of the text, or
        // when it stopped on whitespace, as in the "hi bo" case.
        if (cursor <= 0 || start < 0 || text.charAt(start) != '@') {
            close();
            return;
        }
        mentionStart = start;
        // Example: "hi @bo" with the cursor at 6 gives mentionStart 3 and keyword "bo".
        keyword = text.subSequence(start + 1, cursor).toString();
        setVisibility(VISIBLE);
        if (coverView != null) {
            coverView.setVisibility(GONE);
        }
        // Drops the search scheduled by the previous keystroke and starts the 300 ms wait again;
        // search reads keyword when it runs, so the latest text is sent.
        removeCallbacks(searchTask);
        postDelayed(searchTask, SEARCH_DELAY_MS);
    }

    /**
     * Resets the mention state, drops any pending or running search and empties the list.
     */
    private void close() {
        mentionStart = -1;
        removeCallbacks(searchTask);
        cancelRequest();
        adapter.setPersons(null);
        // The cover is restored only when the picker was showing, so edits with no "@" word leave
        // it alone.
        if (getVisibility() != GONE) {
            setVisibility(GONE);
            if (coverView != null) {
                coverView.setVisibility(VISIBLE);
            }
        }
    }

    private void search() {
        // Cancels an earlier request so its late response can't replace the results for this
        // keyword.
        cancelRequest();
        Map<String, Object> params = new HashMap<>();
        params.put("userId", UserInfo.getInstance().uid);
        params.put("token", UserInfo.getInstance().token);
        params.put("keyword", keyword);
        // Only the first page of results is asked for.
        params.put("pageIndex", 1);
        ApiService api = RetrofitHelper.getInstance().createService(ApiService.class);
        BaseApi.getInstance().doHttp_v2(getContext(), api.searchUser(params), ThreadPoolManager.getIoScheduler(),
                AndroidSchedulers.mainThread(), new ResultObserver<BaseBean<ResponseBody_SearchPersonList>>() {
                    @Override
                    public void onSubscribe(Disposable3 d) {
                        // Kept so cancelRequest can dispose this request.
                        request = d;
                    }

                    @Override
                    public BaseBean<ResponseBody_SearchPersonList> map(BaseBean<ResponseBody_SearchPersonList> body) {
                        return body;
                    }

                    @Override
                    public void onSuccess(BaseBean<ResponseBody_SearchPersonList> body) {
                        // The picker closed while the request was running, so these results are
                        // dropped.
                        if (mentionStart < 0) {
                            return;
                        }
                        // A response with a non-zero resCode or no body shows an empty list.
                        boolean ok = body.getHeader().resCode == 0 && body.getBody() != null;
                        adapter.setPersons(ok ? body.getBody().list : null);
                    }

                    @Override
                    public void onDataFailed(String message) {
                        // Any failure empties the list rather than leaving results for an older
                        // keyword.
                        adapter.setPersons(null);
                    }

                    @Override
                    public void onNetError() {
                        adapter.setPersons(null);
                    }

                    @Override
                    public void onError(Throwable e) {
                        adapter.setPersons(null);
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }

    private void cancelRequest() {
        if (request != null) {
            request.dispose();
            request = null;
        }
    }

    /** Puts "@name " in place of the word being typed and closes the picker. */
    private void pick(BasePersonBean person) {
        int cursor = editText.getSelectionEnd();
        // Nothing is replaced if no mention is open or the cursor has moved before the "@".
        if (mentionStart < 0 || cursor < mentionStart) {
            return;
        }
        String mention = "@" + person.userName + " ";
        int start = mentionStart;
        // Example: "hi @bo", mentionStart 3, cursor 6, user "bob": the range from 3 to 6 becomes
        // "@bob ", giving "hi @bob ", and the cursor is then set to 8, just after the inserted
        // space.
        editText.getText().replace(start, cursor, mention);
        editText.setSelection(start + mention.length());
        close();
    }

    @Override
    protected void onDetachedFromWindow() {
        // Stops a pending search and the request in flight so no callback reaches the view after
        // it leaves the window.
        removeCallbacks(searchTask);
        cancelRequest();
        super.onDetachedFromWindow();
    }

    /**
     * Holds its own copy of the results; setPersons(null) clears it.
     */
    private final class PersonAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        private final List<BasePersonBean> persons = new ArrayList<>();

        void setPersons(List<BasePersonBean> list) {
            persons.clear();
            if (list != null) {
                persons.addAll(list);
            }
            notifyDataSetChanged();
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View row = LayoutInflater.from(parent.getContext()).inflate(R.layout.cv_searchaccountview_item, parent, false);
            // The row layout is shared with account search; its close button has no use here and
            // is hidden.
            row.findViewById(R.id.iv_close).setVisibility(GONE);
            return new RecyclerView.ViewHolder(row) {
            };
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            BasePersonBean person = persons.get(position);
            ((TextView) holder.itemView.findViewById(R.id.tv_name)).setText(person.userName);
            ((TextView) holder.itemView.findViewById(R.id.tv_desc)).setText(person.userSign);
            ImageView portrait = holder.itemView.findViewById(R.id.iv_portrait);
            // The portrait is loaded with Glide and cropped to a circle.
            Glide.with(portrait).load(person.userUrl).apply(RequestOptions.circleCropTransform()).into(portrait);
            // Tapping a row puts that person's name in place of the word being typed.
            holder.itemView.setOnClickListener(v -> pick(person));
        }

        @Override
        public int getItemCount() {
            return persons.size();
        }
    }
}
